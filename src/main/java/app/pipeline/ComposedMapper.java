/*
 * Chains two Mappers: apply sends the input through mapper, then passes that output to extension
 * and returns its result.
 */
package app.pipeline;

public final class ComposedMapper<I, O, T> implements Mapper<I, T> {
    public final Mapper<I, O> mapper;
    public final Mapper<O, T> extension;
    public ComposedMapper(Mapper<I, O> mapper, Mapper<O,T> extension) {
        this.mapper = mapper;
        this.extension = extension;
    }
    @Override
    public T apply(I i) {
        return this.extension.apply(this.mapper.apply(i));
    }
}
