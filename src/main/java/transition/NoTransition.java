/*
 * Glide transition that never animates: the factory hands out one shared EMPTY instance for every
 * request, and that instance's transition returns false.
 */
package transition;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

public class NoTransition<R> implements Transition<R> {
    static final NoTransition<?> EMPTY = new NoTransition<>();
    private static final TransitionFactory<?> FACTORY= new Factory<>();

    @SuppressWarnings("unchecked")
    public static <R> TransitionFactory<R> getFactory() {
        // The unchecked cast works because neither the factory nor EMPTY uses R.
        return (TransitionFactory<R>) FACTORY;
    }

    /**
     * Runs no animation: false tells the target to set the resource itself.
     */
    @Override
    public boolean transition(Object current, ViewAdapter adapter) {
        return false;
    }

    public static class Factory<R> implements TransitionFactory<R> {
        @SuppressWarnings("unchecked")
        @Override
        public Transition<R> build(com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
            // dataSource and isFirstResource are ignored, so memory-cache hits and fresh loads
            // alike skip the animation.
            return (Transition<R>) EMPTY;
        }
    }
}
