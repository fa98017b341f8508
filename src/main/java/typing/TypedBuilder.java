package typing;

import com.google.firebase.encoders.ObjectEncoder;

public interface TypedBuilder<T extends TypedBuilder<T>> {
    <U> T register(Class<U> cls, ObjectEncoder<? super U> handler);
}
