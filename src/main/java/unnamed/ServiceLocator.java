/*
 * Registered instances win; otherwise a concrete class is built once and cached. getService and
 * find do the same lookup as get.
 */
package unnamed;

import android.app.Application;

import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务定位：按类型取一个共享实例，具体类在第一次取用时以无参构造创建；接口和抽象类型没有实例时取到 null
 */
public final class ServiceLocator {

    /**
     * Keyed by exact class: an instance registered under an interface is not found through its
     * implementation class.
     */
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
    private static Application context;

    private ServiceLocator() {
    }

    public static void setContext(Application application) {
        context = application;
    }

    public static Application getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        Object service = SERVICES.get(type);
        // Interfaces and abstract types are never built here; without a registration they yield
        // null.
        if (service == null && !type.isInterface() && !Modifier.isAbstract(type.getModifiers())) {
            try {
                // computeIfAbsent builds one instance per type even when threads race; a failed
                // build caches nothing and returns null, so the next call tries again.
                service = SERVICES.computeIfAbsent(type, ServiceLocator::create);
            } catch (IllegalStateException e) {
                return null;
            }
        }
        return (T) service;
    }

    /** The SDK's start hands in the services that are interfaces */
    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }

    public static <T> T find(Class<T> type) {
        return get(type);
    }

    private static Object create(Class<?> type) {
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            // Private no-argument constructors work too; reflective failures reach get as
            // IllegalStateException.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
