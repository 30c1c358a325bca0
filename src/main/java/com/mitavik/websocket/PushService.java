/*
 * Keeps one OkHttp WebSocket open to a push server and delivers accepted pushes, as raw JSON, to a
 * listener on the main thread. start builds the PushConfig from a map and connects, and onOpen
 * sends the handshake. A server message of type 0 triggers a heartbeat that then repeats every 19
 * seconds. Type 2 messages are acknowledged, filtered by shop, push ID and paid-order key, and
 * forwarded. Failure or close drops the socket and schedules a reconnect after 5 seconds unless
 * stop has set finished. A main-looper Handler runs the delayed connect, reconnect and heartbeat
 * events, and config must be set by start before any of them runs.
 */
package com.mitavik.websocket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonSyntaxException;

import com.mitavik.websocket.data.PushMessageParser;
import com.mitavik.websocket.data.PushRequest;
import com.mitavik.websocket.data.PushResponse;
import com.mitavik.websocket.data.msg.OrderPaidPush;
import com.mitavik.websocket.util.JsonUtil;

import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class PushService
{
    /**
     * Receives each accepted push as its original JSON text, always on the main thread because
     * delivery is posted through the main-looper handler.
     */
    public interface OnPushReceivedListener
    {
        void onPushReceived(String push);
    }

    public PushService(final OnPushReceivedListener onPushReceivedListener)
    {
        this.onPushReceivedListener = onPushReceivedListener;

        Looper mainLooper = Looper.getMainLooper();
        Intrinsics.checkExpressionValueIsNotNull(mainLooper, "Looper.getMainLooper()");
        // Binding the handler to the main looper makes timed events and listener calls run there,
        // whichever OkHttp thread triggered them.
        this.pushHandler = new PushHandler(this, mainLooper);
        this.handshakeJson = "";
        this.heartbeatJson = "";
        // Both filter lists start empty, so the first push ID and the first order key after
        // construction are never treated as duplicates.
        this.historyIds = new LinkedList<>();
        this.paidSaasOrderKeys = new LinkedList<>();
        // The client is built lazily on the first connection, with 40-second read, write and
        // connect timeouts, and is then shared by every later socket.
        this.httpClientDelegate = LazyKt.lazy(new Function0<OkHttpClient>()
        {
            public final OkHttpClient invoke()
            {
                OkHttpClient.Builder client = new OkHttpClient.Builder();
                client.readTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS);
                client.writeTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS);
                client.connectTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS);
                return client.build();
            }
        });
    }


    private final OkHttpClient getHttpClient()
    {
        return this.httpClientDelegate.getValue();
    }

    /**
     * Accepts a push only when its shop ID equals the configured one and the response marks itself
     * as meant for a client. areEqual treats two nulls as equal.
     */
    private final boolean checkIsForClient(PushResponse response)
    {
        String shopId = response.getShopID();
        PushConfig config = this.config;
        if (config == null)
            Intrinsics.throwUninitializedPropertyAccessException("config");

        return Intrinsics.areEqual(shopId, config.getShopId()) && response.isForClient();
    }

    /**
     * A key already in the list marks a second paid push for the same order. New keys go to the
     * front and the list is trimmed from the back to 30 entries, so after 31 distinct keys the
     * oldest is forgotten and could pass again.
     */
    private final boolean isDuplicatedOrder(OrderPaidPush paidPush)
    {
        String orderKey = paidPush.getOrderKey();

        // Locking the list makes the check and the insert one atomic step.
        synchronized (this.paidSaasOrderKeys)
        {
            if (CollectionsKt.contains(this.paidSaasOrderKeys, orderKey))
            {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("[WARN] X- Duplicate order paid push, orderKey = ");
                stringBuilder.append(orderKey);
                stringBuilder.append(", paidSaasOrderKeys = ");
                stringBuilder.append(this.paidSaasOrderKeys);
                Log.w(TAG, stringBuilder.toString());
                return true;
            }
            else
            {
                this.paidSaasOrderKeys.offerFirst(orderKey);
                while (this.paidSaasOrderKeys.size() > FILTER_QUEUE_SIZE)
                {
                    this.paidSaasOrderKeys.pollLast();
                }
                return false;
            }
        }
    }

    /**
     * Same bounded most-recent-first filter as isDuplicatedOrder, keyed by push ID; the long ID is
     * boxed, so contains compares by value.
     */
    private final boolean isDuplicated(PushResponse response)
    {
        synchronized (this.historyIds)
        {
            long id = response.getID();
            if (this.historyIds.contains(id))
            {
                StringBuilder warning = new StringBuilder();
                warning.append("[WARN] X- Duplicate push ID ");
                warning.append(response.getID());
                warning.append(", history = ");
                warning.append(this.historyIds);
                Log.w(TAG, warning.toString());
                return true;
            }
            else
            {
                this.historyIds.offerFirst(response.getID());
                while (this.historyIds.size() > FILTER_QUEUE_SIZE)
                {
                    this.historyIds.pollLast();
                }
                return false;
            }
        }
    }

    /**
     * The ack body is built from config and the push ID. If the socket has already been dropped,
     * the ack is only logged.
     */
    private final void sendAck(PushResponse response)
    {
        PushConfig config = this.config;
        if (config == null)
            Intrinsics.throwUninitializedPropertyAccessException("config");

        String ackJson = PushRequest.forAck(config, response.getID());
        StringBuilder logMessage = new StringBuilder();
        logMessage.append("[ACK ] -> ");
        logMessage.append(ackJson);
        Log.i(TAG, logMessage.toString());
        WebSocket webSocket = this.webSocket;
        if (webSocket != null)
            webSocket.send(ackJson);

    }

    private final void onTextMessage(String json)
    {
        StringBuilder rawLog = new StringBuilder();
        rawLog.append("[RAW ] <- ");
        rawLog.append(json);
        Log.i(TAG, rawLog.toString());

        try
        {
            Object obj = JsonUtil.INSTANCE.getGson().fromJson(json, PushResponse.class);
            Intrinsics.checkExpressionValueIsNotNull(obj, "gson.fromJson(json, T::class.java)");
            PushResponse response = (PushResponse) obj;
            // Only types 0 and 2 are handled; any other type is logged as raw text and dropped.
            switch (response.getMsgType())
            {
                case 0:
                    // Answering a server message here also schedules the next heartbeat 19 seconds
                    // later.
                    sendHeartBeat();
                    break;
                case 2:
                    // The ack goes out before any filtering, so pushes for other shops and
                    // duplicates are still acknowledged.
                    sendAck(response);
                    if (!checkIsForClient(response))
                        return;

                    if (isDuplicated(response))
                        return;

                    // The second parse builds the typed message body; only the paid-order type
                    // gets the extra order-key filter.
                    PushMessageParser parser = new PushMessageParser(json);
                    StringBuilder messageLog = new StringBuilder();
                    messageLog.append("[MSG ] <- ");
                    messageLog.append(parser.getMsgType());
                    messageLog.append(": ");
                    messageLog.append(parser.getData());
                    Log.i(TAG, messageLog.toString());
                    obj = parser.parse();
                    // A paid-order push is dropped if its order key was seen recently, even when
                    // it arrives under a new push ID.
                    if (obj instanceof OrderPaidPush && isDuplicatedOrder((OrderPaidPush) obj))
                        return;

                    // The original JSON is forwarded, not the parsed object.
                    onMessageReceived(json);
                    return;
            }
        }
        catch (JsonSyntaxException e)
        {
            // Malformed JSON is logged and ignored, and the connection stays open.
            StringBuilder errorLog = new StringBuilder();
            errorLog.append("onTextMessage(): ");
            errorLog.append(e);
            Log.e(TAG, errorLog.toString());
        }
    }

    /**
     * Runs on OkHttp's listener thread once the upgrade succeeds, so the handshake is the first
     * frame sent on every new socket, including reconnects.
     */
    private final synchronized void onOpen()
    {
        Log.i(TAG, "[CONN] Connected!");
        this.sendHandshake();
    }

    private final void onMessageReceived(String message)
    {
        // Posting moves delivery from the socket thread to the main thread.
        this.pushHandler.post(new Runnable()
        {
            public final void run()
            {
                onPushReceivedListener.onPushReceived(message);
            }
        });
    }

    private final void onFailure(String reason)
    {
        StringBuilder logMessage = new StringBuilder();
        logMessage.append("[CONN] onFailureed: reason = ");
        logMessage.append(reason);
        logMessage.append(", stopping");
        Log.i(TAG, logMessage.toString());
        // Cancelling heartbeats and clearing the socket turns later sends into no-ops until a new
        // socket exists. A reconnect follows in 5 seconds unless stop was called.
        this.stopHeartBeat();
        this.webSocket = null;
        if (!this.finished)
        {
            this.pushHandler.sendEmptyMessageDelayed(EVENT_RECONNECT, RECONNECT_INTERVAL);
        }
    }

    private final void stopHeartBeat()
    {
        this.pushHandler.removeMessages(EVENT_SEND_HEARTBEAT);
    }

    /**
     * Mirrors onFailure for an orderly close, with the close code added to the log.
     */
    private final void onClose(int code, String reason)
    {
        StringBuilder logMessage = new StringBuilder();
        logMessage.append("[CONN] Closed: code = ");
        logMessage.append(code);
        logMessage.append(", reason = ");
        logMessage.append(reason);
        logMessage.append(", stopping");
        Log.i(TAG, logMessage.toString());
        this.stopHeartBeat();
        this.webSocket = null;
        if (!this.finished)
        {
            this.pushHandler.sendEmptyMessageDelayed(EVENT_RECONNECT, RECONNECT_INTERVAL);
        }
    }

    /**
     * Each call re-arms itself, so once started the heartbeat repeats every 19 seconds until
     * stopHeartBeat removes the pending event.
     */
    private final void sendHeartBeat()
    {
        StringBuilder logMessage = new StringBuilder();
        logMessage.append("[BEAT] -> ");
        logMessage.append(this.heartbeatJson);
        Log.i(TAG, logMessage.toString());
        WebSocket webSocket = this.webSocket;
        if (webSocket != null)
            webSocket.send(this.heartbeatJson);

        this.pushHandler.sendEmptyMessageDelayed(EVENT_SEND_HEARTBEAT, HEARTBEAT_INTERVAL);
    }

    /**
     * Reuses the handshake and heartbeat JSON built by the last connect; only connect rebuilds
     * them from config.
     */
    private final synchronized void reconnect()
    {
        if (finished)
            return;

        Log.i(TAG, "[CONN] -> Reconnecting...");
        webSocket = createWebSocket();
    }

    /**
     * Sends groupID and shopID as headers on the upgrade request to the configured address.
     * newWebSocket returns at once, and the outcome arrives later through WebSocketPushListener.
     */
    private final WebSocket createWebSocket()
    {
        OkHttpClient httpClient = getHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        PushConfig config = this.config;
        if (config == null)
            Intrinsics.throwUninitializedPropertyAccessException("config");

        requestBuilder.addHeader("groupID", config.getGroupID());
        config = this.config;
        if (config == null)
            Intrinsics.throwUninitializedPropertyAccessException("config");

        requestBuilder.addHeader("shopID", config.getShopId());
        config = this.config;
        if (config == null)
            Intrinsics.throwUninitializedPropertyAccessException("config");

        requestBuilder.url(config.getAddress());
        WebSocket newWebSocket = httpClient.newWebSocket(requestBuilder.build(), new WebSocketPushListener());
        Intrinsics.checkExpressionValueIsNotNull(newWebSocket, "httpClient.newWebSocket(\u2026tPushListener()\n        )");
        return newWebSocket;
    }

    private final void sendHandshake()
    {
        StringBuilder logMessage = new StringBuilder();
        logMessage.append("[HAND] -> ");
        logMessage.append(handshakeJson);
        Log.i(TAG, logMessage.toString());
        WebSocket webSocket = this.webSocket;
        if (webSocket != null)
            webSocket.send(this.handshakeJson);
    }

    /**
     * Public entry point: the map becomes the PushConfig, and finished is cleared so reconnects
     * are allowed again.
     */
    public final void start(final Map<String, String> map)
    {
        Intrinsics.checkParameterIsNotNull(map, "map");
        Log.i(TAG, "[START PUSH] " + map);
        config = PushConfig.Companion.forMitaVik(map);
        finished = false;
        // With no socket the connection starts at once. Otherwise the old socket is torn down
        // first, and connect follows 2 seconds later through EVENT_CONNECT.
        if (webSocket == null)
            connect();
        else
        {
            disconnect();
            pushHandler.sendEmptyMessageDelayed(EVENT_CONNECT, CONNECT_DELAY);
        }
    }

    private final void connect()
    {
        synchronized (this)
        {
            // A fresh connection replaces the reconnect that the old socket's failure scheduled.
            pushHandler.removeMessages(EVENT_RECONNECT);
            PushConfig config = this.config;
            if (config == null)
                Intrinsics.throwUninitializedPropertyAccessException("config");

            // Handshake and heartbeat bodies are rebuilt here from the current config, so a start
            // with new values takes effect on the next connect.
            this.heartbeatJson = PushRequest.forHeartbeat(config);
            config = this.config;
            if (config == null)
                Intrinsics.throwUninitializedPropertyAccessException("config");

            this.handshakeJson = PushRequest.forHandShake(config);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[CONN CONFIG] -> heartbeatJson：");
            stringBuilder.append(this.heartbeatJson);
            Log.i(TAG, stringBuilder.toString());
            stringBuilder = new StringBuilder();
            stringBuilder.append("[CONN CONFIG] -> handshakeJson：");
            stringBuilder.append(this.handshakeJson);
            Log.i(TAG, stringBuilder.toString());
            webSocket = createWebSocket();
        }
    }

    /**
     * Setting finished before disconnecting makes the resulting failure or close callback skip its
     * reconnect, and reconnect itself also returns early.
     */
    public final void stop()
    {
        Log.i(TAG, "[STOP PUSH]");
        finished = true;
        disconnect();
    }

    /**
     * Removes pending heartbeat and connect events but not a pending reconnect. The socket field
     * stays set until its listener callback clears it.
     */
    private final synchronized void disconnect()
    {
        Log.i(TAG, "[CONN] -> Request close web socket");
        stopHeartBeat();
        pushHandler.removeMessages(EVENT_CONNECT);
        WebSocket cancelWebSocket = webSocket;
        // cancel drops the connection at once; close with the normal-closure code 1000 is then
        // also requested on the same socket.
        if (cancelWebSocket != null)
            cancelWebSocket.cancel();

        cancelWebSocket = webSocket;
        if (cancelWebSocket != null)
            cancelWebSocket.close(1000, "[CONN] -> request web socket close");
    }

    /**
     * Adapts OkHttp callbacks, which arrive on OkHttp's threads, to the service's private
     * handlers.
     */
    private final class WebSocketPushListener extends WebSocketListener
    {
        public WebSocketPushListener()
        {
            super();
        }

        public void onClosed(WebSocket webSocket, int code, String reason)
        {
            Intrinsics.checkParameterIsNotNull(webSocket, "webSocket");
            // A null reason skips onClose, so no reconnect is scheduled for that close.
            if (reason != null)
                onClose(code, reason);
        }

        /**
         * Nothing is done when the server starts closing; the service reacts only once onClosed or
         * onFailure arrives.
         */
        public void onClosing(WebSocket webSocket, int code, String reason)
        {
            Intrinsics.checkParameterIsNotNull(webSocket, "webSocket");
            Intrinsics.checkParameterIsNotNull(reason, "reason");
        }

        public void onFailure(WebSocket webSocket, Throwable t, Response response)
        {
            Intrinsics.checkParameterIsNotNull(webSocket, "webSocket");
            Intrinsics.checkParameterIsNotNull(t, "t");
            // The throwable's message may be null; it is only used in the log line.
            PushService.this.onFailure(t.getMessage());
        }

        public void onMessage(WebSocket webSocket, String text)
        {
            Intrinsics.checkParameterIsNotNull(webSocket, "webSocket");
            if (text != null)
                onTextMessage(text);
        }

        public void onOpen(WebSocket webSocket, Response response)
        {
            Intrinsics.checkParameterIsNotNull(webSocket, "webSocket");
            PushService.this.onOpen();
        }
    }

    /**
     * Static with a weak reference, so pending delayed events do not keep the service reachable;
     * once the service is collected, events are ignored.
     */
    private static final class PushHandler extends Handler
    {
        private final WeakReference<PushService> ref;

        public PushHandler(PushService service, Looper looper)
        {
            super(looper);
            ref = new WeakReference<PushService>(service);
        }

        public void handleMessage(final Message msg)
        {
            PushService service = this.ref.get();
            if (service != null)
            {
                Intrinsics.checkExpressionValueIsNotNull(service, "ref.get() ?: return");
                Integer code;
                if (msg != null)
                    code = Integer.valueOf(msg.what);
                else
                    code = null;

                // Dispatches by event code: 1002 sends a heartbeat, 1001 reconnects and 1000
                // connects; other codes do nothing.
                if (code != null && code.intValue() == EVENT_SEND_HEARTBEAT)
                    service.sendHeartBeat();
                else
                {
                    if (code != null && code.intValue() == EVENT_RECONNECT)
                        service.reconnect();
                    else if (code != null && code.intValue() == EVENT_CONNECT)
                        service.connect();
                }
            }
        }
    }

    public static final Companion Companion = new Companion();

    public static final class Companion
    {
        private Companion()
        {
            super();
        }
    }

    /**
     * Set only by start; every reader throws UninitializedPropertyAccessException while it is
     * still null.
     */
    private PushConfig config;
    /**
     * Current socket, or null after a failure or close callback; sends are skipped while it is
     * null.
     */
    private WebSocket webSocket;
    private final OnPushReceivedListener onPushReceivedListener;
    private final PushHandler pushHandler;
    /**
     * True after stop, which blocks scheduled reconnects until the next start.
     */
    private boolean finished;
    private String handshakeJson;
    private String heartbeatJson;
    /**
     * Most-recent-first filters, each capped at FILTER_QUEUE_SIZE and guarded by its own lock.
     */
    private final LinkedList<Long> historyIds;
    private final LinkedList<String> paidSaasOrderKeys;
    private final kotlin.Lazy<OkHttpClient> httpClientDelegate;
    /**
     * Delays in milliseconds: 2 s before a restart's connect, 19 s between heartbeats and 5 s
     * before a reconnect; HTTP_TIMEOUT is in seconds.
     */
    private static final long CONNECT_DELAY = 2000L;
    private static final int EVENT_CONNECT = 1000;
    private static final int EVENT_RECONNECT = 1001;
    private static final int EVENT_SEND_HEARTBEAT = 1002;
    private static final int FILTER_QUEUE_SIZE = 30;
    private static final long HEARTBEAT_INTERVAL = 19000L;
    private static final long HTTP_TIMEOUT = 40L;
    private static final long RECONNECT_INTERVAL = 5000L;
    private static String TAG = PushService.class.getSimpleName();
    /**
     * Kotlin property metadata for the lazy httpClient delegate, filled in by the static block.
     */
    static final KProperty[] delegatedProperties;

    static
    {
        PropertyReference1Impl httpClientProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PushService.class),
                "httpClient", "getHttpClient()Lokhttp3/OkHttpClient;");
        Reflection.property1(httpClientProperty);
        delegatedProperties = new KProperty[]{httpClientProperty};
    }
}
