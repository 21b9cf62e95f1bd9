package app.pipeline;

/**
 * One conversion step; ComposedMapper chains two of these into one.
 */
public interface Mapper<I, O> {
    O apply(I i);
}
