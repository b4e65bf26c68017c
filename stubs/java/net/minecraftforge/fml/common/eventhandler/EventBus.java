// Stand-in for Forge 14.23's EventBus: only what this mod uses.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.*;
import java.util.*;

/** Plain reflective bus: register objects (instance handlers) or classes (static handlers). */
public class EventBus {
    private static final class Listener {
        final Object owner;      // the registered object or class
        final Object target;     // instance to invoke on, null for static
        final Method method;
        final Class<?> eventType;
        final Type genericFilter; // for GenericEvent handlers, the type argument, else null
        final EventPriority priority;
        final boolean receiveCanceled;
        final long order;

        Listener(Object owner, Object target, Method m, Class<?> eventType, Type genericFilter, SubscribeEvent sub, long order) {
            this.owner = owner;
            this.target = target;
            this.method = m;
            this.eventType = eventType;
            this.genericFilter = genericFilter;
            this.priority = sub.priority();
            this.receiveCanceled = sub.receiveCanceled();
            this.order = order;
        }
    }

    private final List<Listener> listeners = new ArrayList<Listener>();
    private final Map<Class<?>, List<Listener>> cache = new HashMap<Class<?>, List<Listener>>();
    private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    private long counter;

    public synchronized void register(Object target) {
        if (target == null || registered.contains(target)) return;
        registered.add(target);
        boolean isClass = target instanceof Class;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        List<Method> methods = new ArrayList<Method>();
        Set<String> seen = new HashSet<String>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            // Declared methods of every access level are collected and later made accessible, so
            // private handlers are registered here too, whereas Forge's bus only looks at public
            // methods.
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
                String key = m.getName() + Arrays.toString(m.getParameterTypes());
                if (!seen.add(key)) continue;
                methods.add(m);
            }
            if (isClass) break;
        }
        Collections.sort(methods, new Comparator<Method>() {
            public int compare(Method a, Method b) {
                return a.getName().compareTo(b.getName());
            }
        });
        for (Method m : methods) {
            boolean isStatic = Modifier.isStatic(m.getModifiers());
            if (isStatic != isClass) continue;
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event argument");
            }
            Type filter = null;
            if (GenericEvent.class.isAssignableFrom(params[0])) {
                Type gp = m.getGenericParameterTypes()[0];
                if (gp instanceof ParameterizedType) {
                    Type arg = ((ParameterizedType) gp).getActualTypeArguments()[0];
                    if (arg instanceof ParameterizedType) arg = ((ParameterizedType) arg).getRawType();
                    if (!(arg instanceof WildcardType)) filter = arg;
                }
            }
            m.setAccessible(true);
            listeners.add(new Listener(target, isClass ? null : target, m, params[0], filter,
                    m.getAnnotation(SubscribeEvent.class), counter++));
        }
        cache.clear();
    }

    public synchronized void unregister(Object target) {
        if (!registered.remove(target)) return;
        for (Iterator<Listener> it = listeners.iterator(); it.hasNext(); ) {
            if (it.next().owner == target) it.remove();
        }
        cache.clear();
    }

    private synchronized List<Listener> listenersFor(Class<?> eventClass) {
        List<Listener> list = cache.get(eventClass);
        if (list == null) {
            list = new ArrayList<Listener>();
            for (Listener l : listeners) {
                if (l.eventType.isAssignableFrom(eventClass)) list.add(l);
            }
            Collections.sort(list, new Comparator<Listener>() {
                public int compare(Listener a, Listener b) {
                    int c = a.priority.compareTo(b.priority);
                    return c != 0 ? c : Long.compare(a.order, b.order);
                }
            });
            cache.put(eventClass, list);
        }
        return list;
    }

    /** Posts the event to every matching handler; returns true when the event ended canceled. */
    public boolean post(Event event) {
        List<Listener> list = listenersFor(event.getClass());
        Type generic = event instanceof GenericEvent ? ((GenericEvent<?>) event).getGenericType() : null;
        for (Listener l : list) {
            if (l.genericFilter != null && !l.genericFilter.equals(generic)) continue;
            if (event.isCanceled() && !l.receiveCanceled) continue;
            try {
                l.method.invoke(l.target, event);
            } catch (InvocationTargetException e) {
                Throwable t = e.getCause();
                if (t instanceof RuntimeException) throw (RuntimeException) t;
                if (t instanceof Error) throw (Error) t;
                throw new RuntimeException(t);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }
}
