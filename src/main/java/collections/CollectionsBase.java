package collections;

/**
 * Parent of CollectionsKt; holds nothing of its own.
 */
public class CollectionsBase {
}
