package transition;

public class NoTransition<R> implements Transition<R> {
    /**
     * One shared instance serves every result type, because it holds no state tied to R.
     */
    static final NoTransition<?> EMPTY = new NoTransition<>();
    private static final TransitionFactory<?> FACTORY= new Factory<>();

    @SuppressWarnings("unchecked")
    public static <R> TransitionFactory<R> getFactory() {
        // The unchecked cast cannot fail at use, because the factory never touches R.
        return (TransitionFactory<R>) FACTORY;
    }

    public static class Factory<R> implements TransitionFactory<R> {
        @SuppressWarnings("unchecked")
        @Override
        public Transition<R> build(com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
            return (Transition<R>) EMPTY;
        }
    }
}
