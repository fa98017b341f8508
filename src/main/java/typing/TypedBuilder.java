package typing;

import handler.TypeHandler;

public interface TypedBuilder<T extends TypedBuilder<T>> {
    <U> T register(Class<U> cls, TypeHandler<? super U> handler);
}
