// Stand-in for Forge's event bus.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.util.*;

/**
 * post always returns false and register takes only classes, unlike Forge.
 */
public class IEventBus {
    private final List<Method> handlers = new ArrayList<>();

    public void register(Object target) {
        for (Method method : ((Class<?>) target).getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class)) handlers.add(method);
        }
    }

    public boolean post(Object event) {
        for (Method handler : handlers) {
            try {
                if (handler.getParameterTypes()[0].isInstance(event)) handler.invoke(null, event);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }
}
