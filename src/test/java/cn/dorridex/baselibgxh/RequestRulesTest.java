/*
 * Checks three library rules through the shared callback, which records every outcome in heard as
 * "id ok data;" or "id fail reason;". Request parsing is driven by feeding raw bodies straight to
 * each request's Volley listener, with no network. Cancelling is checked on FutureApi by id and by
 * group. The pager adapter is checked for wrapping positions onto its views. AppTest clears the
 * FutureApi singleton after each test, so requests added here do not leak into other tests.
 */
package cn.dorridex.baselibgxh;

import android.view.View;
import android.widget.FrameLayout;

import cn.dorridex.baselibgxh.adapter.MyViewPagerAdapter;
import cn.dorridex.baselibgxh.base.FutureApi;
import cn.dorridex.baselibgxh.network.AbstractRequest;
import cn.dorridex.baselibgxh.network.BeanRequest;
import cn.dorridex.baselibgxh.network.JsonElementRequest;
import cn.dorridex.baselibgxh.network.PureListRequest;
import cn.dorridex.baselibgxh.network.ReqTag;
import cn.dorridex.baselibgxh.network.entity.MamaHaoServerError;

import com.dorridex.jiyunbang_business.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class RequestRulesTest extends AppTest {

    /** What the callback heard, as one line. */
    private final StringBuilder heard = new StringBuilder();

    /**
     * A failure records the server's msg when there is a server error, otherwise the client
     * error's text, such as ParseError.
     */
    private final AbstractRequest.ApiCallBack callBack = new AbstractRequest.ApiCallBack() {
        @Override
        public void onApiOnSuccess(ReqTag tag, Object data) {
            heard.append(tag.getReqId()).append(" ok ").append(data).append(';');
        }

        @Override
        public void onApiFailure(ReqTag tag, MamaHaoServerError server, AbstractRequest.MamaHaoError client) {
            heard.append(tag.getReqId()).append(" fail ").append(server == null ? client : server.msg).append(';');
        }
    };

    /**
     * toString makes a parsed bean show as "a=x" in heard.
     */
    public static class Item {
        String a;

        @Override
        public String toString() {
            return "a=" + a;
        }
    }

    /**
     * Gives each request the tag id 7 and clears heard, then delivers the bodies in order and
     * returns the transcript.
     */
    private String answers(AbstractRequest<String> req, String... bodies) {
        req.setTag(new ReqTag.Builder().build(7));
        heard.setLength(0);
        for (String body : bodies) {
            ((com.android.volley.Response.Listener<String>) req).onResponse(body);
        }
        return heard.toString();
    }

    @Test
    public void requestsReadTheEnvelopeBranches() {
        // Five envelopes in order: success 0 fails with msg, success 1 without data, success 1
        // with an object as data, a bare array, and truncated JSON.
        String[] bodies = {"{\"success\":0,\"msg\":\"已取消\"}", "{\"success\":1,\"msg\":\"成功\"}",
                "{\"success\":1,\"data\":{\"a\":\"x\"}}", "[1]", "{\"success\":"};
        assertEquals("7 fail 已取消;7 ok null;7 ok a=x;7 fail ParseError;7 fail ParseError;",
                answers(new BeanRequest<Item, MamaHaoServerError>(null, "/x", callBack, Item.class), bodies));
        assertEquals("7 fail 已取消;7 ok null;7 ok {\"a\":\"x\"};7 fail ParseError;7 fail ParseError;",
                answers(new JsonElementRequest<MamaHaoServerError>(null, "/x", callBack), bodies));
        // PureListRequest expects an array as data. With no data it reports an empty list rather
        // than null.
        bodies[2] = "{\"success\":1,\"data\":[{\"a\":\"x\"}]}";
        assertEquals("7 fail 已取消;7 ok [];7 ok [a=x];7 fail ParseError;7 fail ParseError;",
                answers(new PureListRequest<Item, MamaHaoServerError>(null, "/x", callBack, Item.class), bodies));
    }

    @Test
    public void cancelMatchesTheIdAndCancelAllTheGroup() {
        // Pairs of request id and group. The fifth request gets no tag.
        String[][] tags = {{"1", "g"}, {"2", "g"}, {"3", null}, {"1", "h"}};
        // A fixed-size list, but set() is allowed.
        List<AbstractRequest<String>> reqs = Arrays.asList(null, null, null, null, null);
        for (int i = 0; i < reqs.size(); i++) {
            reqs.set(i, new PureListRequest<Item, MamaHaoServerError>(null, "/Index/getBanner", callBack, Item.class));
            if (i < tags.length) {
                reqs.get(i).setTag(new ReqTag.Builder().setTag(tags[i][1]).build(Integer.parseInt(tags[i][0])));
            }
            FutureApi.getInstance().add(reqs.get(i));
        }
        // Cancels by id alone, so both id-1 requests (indexes 0 and 3) stop whatever their group.
        FutureApi.getInstance().cancel(1);
        assertEquals("true false false true false", canceled(reqs));
        // An empty or null group cancels nothing, even the request whose group is null.
        FutureApi.getInstance().cancelAll("");
        FutureApi.getInstance().cancelAll(null);
        assertEquals("true false false true false", canceled(reqs));
        // Only the requests in group "g" (indexes 0 and 1) are added.
        FutureApi.getInstance().cancelAll("g");
        assertEquals("true true false true false", canceled(reqs));
    }

    /**
     * One "true"/"false" per request, space-separated.
     */
    private static String canceled(List<AbstractRequest<String>> reqs) {
        StringBuilder s = new StringBuilder();
        for (AbstractRequest<String> r : reqs) {
            s.append(s.length() > 0 ? " " : "").append(r.isCanceled());
        }
        return s.toString();
    }

    @Test
    public void pagerAdapterLoopsPositionsOverItsViews() {
        View v0 = new View(RuntimeEnvironment.getApplication());
        View v1 = new View(RuntimeEnvironment.getApplication());
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(Arrays.asList(v0, v1));
        // Until setSize is called, the count equals the number of views.
        assertEquals(2, adapter.getCount());
        adapter.setSize(Integer.MAX_VALUE);
        assertEquals(Integer.MAX_VALUE, adapter.getCount());
        FrameLayout pager = new FrameLayout(RuntimeEnvironment.getApplication());
        // Position 5 wraps to 5 % 2 = 1, giving v1. Position MAX_VALUE - 1 is even, giving v0.
        assertSame(v1, adapter.instantiateItem(pager, 5));
        assertSame(v0, adapter.instantiateItem(pager, Integer.MAX_VALUE - 1));
        FrameLayout other = new FrameLayout(RuntimeEnvironment.getApplication());
        // Instantiating v0 in another container moves it there, leaving only v1 in pager.
        assertSame(v0, adapter.instantiateItem(other, 2));
        assertEquals(1, pager.getChildCount());
        assertSame(other, v0.getParent());
    }
}
