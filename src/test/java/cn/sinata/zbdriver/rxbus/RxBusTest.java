package cn.sinata.zbdriver.rxbus;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rx.Observable;

public class RxBusTest {

    @Test
    public void postReachesTheTagsRegistrationsUntilUnregistered() {
        RxBus bus = RxBus.getInstance();
        List<String> received = new ArrayList<>();
        Observable<String> first = bus.register("receive", String.class);
        Observable<String> other = bus.register("other", String.class);
        first.subscribe(received::add);
        other.subscribe(s -> received.add("other:" + s));

        bus.post("receive", "order");
        bus.unregister("receive", first);
        bus.post("receive", "after");

        assertEquals(List.of("order"), received);
        bus.unregister("other", other);
    }
}
