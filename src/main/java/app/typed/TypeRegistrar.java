/*
 * Registry that maps a class to a Firebase ObjectEncoder; register returns the registrar's own
 * type so calls can chain.
 */
package app.typed;

import com.google.firebase.encoders.ObjectEncoder;

public interface TypeRegistrar<T extends TypeRegistrar<T>> {

    <U> T register(Class<U> type, ObjectEncoder<? super U> consumer);
}
