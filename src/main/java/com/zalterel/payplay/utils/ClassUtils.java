package com.zalterel.payplay.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Finds the type argument with which a class (or one of its superclasses) implements a generic
 * interface, e.g. X for an anonymous ModelRequestListener&lt;X&gt;. Object when it can't be told.
 */
public class ClassUtils {

    @SuppressWarnings("unchecked")
    public static <T> Class<T> getTClass(Class<?> clazz, Class<?> genericInterface) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == genericInterface) {
                    Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (argument instanceof ParameterizedType) {
                        argument = ((ParameterizedType) argument).getRawType();
                    }
                    return argument instanceof Class ? (Class<T>) argument : (Class<T>) Object.class;
                }
            }
        }
        return (Class<T>) Object.class;
    }
}
