/*
 * Process-wide publish/subscribe keyed by any object. Each register call makes a fresh
 * PublishSubject and lists it under its tag. post fans a value out to every subject under that
 * tag, and unregister drops one subject, and the tag itself once its list is empty. A subscriber
 * sees only values posted after it subscribes.
 */
package cn.sinata.zbdriver.rxbus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * 事件总线：按tag注册得到Observable，post(tag, value)发给该tag的所有注册者
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Map<Object, List<Subject>> subjects = new ConcurrentHashMap<>();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public <T> Observable<T> register(Object tag, Class<T> clazz) {
        // clazz only fixes the generic type; nothing checks posted values against it.
        Subject<T, T> subject = PublishSubject.create();
        // CopyOnWriteArrayList lets post iterate while another thread registers or unregisters
        // under the same tag.
        subjects.computeIfAbsent(tag, k -> new CopyOnWriteArrayList<>()).add(subject);
        return subject;
    }

    public void unregister(Object tag, Observable observable) {
        List<Subject> list = subjects.get(tag);
        if (list != null) {
            // Matches by identity against the Observable that register returned; an unknown
            // observable leaves the list unchanged.
            list.remove(observable);
            if (list.isEmpty()) {
                subjects.remove(tag);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object tag, Object content) {
        // If the tag has no registrations, the value goes nowhere.
        List<Subject> list = subjects.get(tag);
        if (list != null) {
            for (Subject subject : list) {
                subject.onNext(content);
            }
        }
    }
}
