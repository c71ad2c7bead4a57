/*
 * Builds a dynamic proxy for one interface that routes every call to the handler, or returns null
 * when the handler is null.
 */
package app.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class ProxyFactory {
    public static <T> T createProxy(Class<T> clazz, InvocationHandler invocationHandler) {
        if (invocationHandler != null) {
            // clazz must be an interface, or newProxyInstance throws.
            T cast = clazz.cast(Proxy.newProxyInstance(ProxyFactory.class.getClassLoader(), new Class[]{clazz}, invocationHandler));
            return cast;
        }
        return null;
    }
}
