/*
 * The series items last opened, the newest 40 by their ids, for their posters.
 */
package ott.vlc;

import java.util.LinkedHashMap;

final class Poster141 {
    static final LinkedHashMap<Object, Object> recent = new LinkedHashMap<Object, Object>();

    private Poster141() {}

    static synchronized void remember(Object bean) {
        try {
            Object id = bean.getClass().getMethod("getChid").invoke(bean);
            recent.remove(id);
            recent.put(id, bean);
            while (recent.size() > 40) recent.remove(recent.keySet().iterator().next());
        } catch (Exception ignored) {}
    }
}
