// Stand-in for Flutter's Android embedding (Flutter 2.x shape), used to run the app without the Flutter engine.
// The engine's BinaryMessenger. With no Dart VM it plays the Dart side with plain objects (no codec):
// call()/listen()/cancel() are what Dart would send to native handlers, DartHandlers answer what
// native code sends with invokeMethod, and every such send is recorded. Calls run on the caller's thread.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class DartExecutor implements BinaryMessenger {
    /** A DartHandler may return this to answer notImplemented. */
    public static final Object NOT_IMPLEMENTED = new Object();

    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new ConcurrentHashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new ConcurrentHashMap<>();
    private final Map<String, Events> streams = new ConcurrentHashMap<>();
    private final Map<String, DartHandler> dartHandlers = new ConcurrentHashMap<>();
    private final List<Sent> sent = new ArrayList<>();
    private volatile Consumer<Sent> sendListener;

    public BinaryMessenger getBinaryMessenger() { return this; }

    // ---- BinaryMessenger (used by MethodChannel / EventChannel) ----

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) methodHandlers.remove(channel); else methodHandlers.put(channel, handler);
    }

    @Override
    public void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        if (handler == null) streamHandlers.remove(channel); else streamHandlers.put(channel, handler);
    }

    @Override
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        Sent s = new Sent(channel, method, arguments);
        synchronized (sent) { sent.add(s); }
        Consumer<Sent> listener = sendListener;
        if (listener != null) listener.accept(s);
        DartHandler handler = dartHandlers.get(channel);
        Object value;
        try {
            value = handler == null ? NOT_IMPLEMENTED : handler.onCall(method, arguments);
        } catch (DartError e) {
            if (result != null) result.error(e.code, e.getMessage(), e.details);
            return;
        }
        if (result == null) return;
        if (value == NOT_IMPLEMENTED) result.notImplemented(); else result.success(value);
    }

    // ---- Driver API: Dart -> native ----

    /** Delivers a MethodCall to the native handler of channel; notImplemented if there is none. */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return reply;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        } catch (RuntimeException e) {
            reply.thrown = e;
            if (!reply.isAnswered()) reply.error("error", e.getMessage(), null);
        }
        return reply;
    }

    /** Calls onListen of the channel's StreamHandler (cancelling an active stream first). */
    public Events listen(String channel, Object arguments) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler == null) throw new IllegalStateException("No StreamHandler registered for " + channel);
        cancel(channel, null);
        Events events = new Events();
        streams.put(channel, events);
        handler.onListen(arguments, events);
        return events;
    }

    /** Calls onCancel if a stream is active on channel; later events to its sink are dropped. */
    public boolean cancel(String channel, Object arguments) {
        Events events = streams.remove(channel);
        if (events == null) return false;
        events.cancelled = true;
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler != null) handler.onCancel(arguments);
        return true;
    }

    public MethodChannel.MethodCallHandler getMethodCallHandler(String channel) { return methodHandlers.get(channel); }

    public EventChannel.StreamHandler getStreamHandler(String channel) { return streamHandlers.get(channel); }

    // ---- Driver API: native -> Dart ----

    /** What Dart answers on channel; null removes it (calls are then answered notImplemented). */
    public void setDartHandler(String channel, DartHandler handler) {
        if (handler == null) dartHandlers.remove(channel); else dartHandlers.put(channel, handler);
    }

    /** Every invokeMethod made by native code, oldest first (a copy). */
    public List<Sent> getSent() {
        synchronized (sent) { return new ArrayList<>(sent); }
    }

    public void clearSent() {
        synchronized (sent) { sent.clear(); }
    }

    /** Told of each invokeMethod, before the DartHandler runs; null removes it. */
    public void setSendListener(Consumer<Sent> listener) { sendListener = listener; }

    public interface DartHandler {
        /** Returns Dart's success value, or NOT_IMPLEMENTED; throw DartError to answer an error. */
        Object onCall(String method, Object arguments);
    }

    public static class DartError extends RuntimeException {
        public final String code;
        public final Object details;

        public DartError(String code, String message, Object details) {
            super(message);
            this.code = code;
            this.details = details;
        }

        @Override
        public String toString() { return "error(" + code + ", " + getMessage() + ", " + details + ")"; }
    }

    /** One call native code sent to Dart. */
    public static final class Sent {
        public final String channel;
        public final String method;
        public final Object arguments;

        public Sent(String channel, String method, Object arguments) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
        }

        @Override
        public String toString() { return channel + "#" + method + "(" + arguments + ")"; }
    }

    /** The Result given to a native handler; records the first answer, which may come from any thread. */
    public static final class Reply implements MethodChannel.Result {
        public enum Kind { SUCCESS, ERROR, NOT_IMPLEMENTED }

        public volatile Kind kind;
        public volatile Object value;
        public volatile String errorCode;
        public volatile String errorMessage;
        public volatile Object errorDetails;
        /** What the native handler threw, if anything (it is then answered as error "error"). */
        public volatile RuntimeException thrown;
        private int answerCount;

        @Override
        public synchronized void success(Object result) {
            if (answerCount++ == 0) { value = result; kind = Kind.SUCCESS; }
            notifyAll();
        }

        @Override
        public synchronized void error(String code, String message, Object details) {
            if (answerCount++ == 0) { errorCode = code; errorMessage = message; errorDetails = details; kind = Kind.ERROR; }
            notifyAll();
        }

        @Override
        public synchronized void notImplemented() {
            if (answerCount++ == 0) kind = Kind.NOT_IMPLEMENTED;
            notifyAll();
        }

        public boolean isAnswered() { return kind != null; }
        public boolean isSuccess() { return kind == Kind.SUCCESS; }
        public boolean isError() { return kind == Kind.ERROR; }
        public boolean isNotImplemented() { return kind == Kind.NOT_IMPLEMENTED; }

        /** How many times the handler answered (Flutter allows one; later answers are ignored here). */
        public synchronized int getAnswerCount() { return answerCount; }

        /** Waits up to ms milliseconds for an answer; returns isAnswered(). */
        public synchronized boolean await(long ms) throws InterruptedException {
            long end = System.currentTimeMillis() + ms;
            for (long left = ms; kind == null && left > 0; left = end - System.currentTimeMillis()) wait(left);
            return isAnswered();
        }

        @Override
        public String toString() {
            Kind k = kind;
            if (k == null) return "no reply";
            return switch (k) {
                case SUCCESS -> "success(" + value + ")";
                case ERROR -> "error(" + errorCode + ", " + errorMessage + ", " + errorDetails + ")";
                case NOT_IMPLEMENTED -> "notImplemented";
            };
        }
    }

    /** The EventSink given to onListen; records what native code sends, from any thread. */
    public static final class Events implements EventChannel.EventSink {
        public final List<Object> values = Collections.synchronizedList(new ArrayList<>());
        public final List<DartError> errors = Collections.synchronizedList(new ArrayList<>());
        public volatile boolean ended;
        public volatile boolean cancelled;

        @Override
        public synchronized void success(Object event) {
            if (!cancelled && !ended) values.add(event);
            notifyAll();
        }

        @Override
        public synchronized void error(String code, String message, Object details) {
            if (!cancelled && !ended) errors.add(new DartError(code, message, details));
            notifyAll();
        }

        @Override
        public synchronized void endOfStream() {
            ended = true;
            notifyAll();
        }

        /** Waits up to ms milliseconds until at least count values arrived; returns whether they did. */
        public synchronized boolean await(int count, long ms) throws InterruptedException {
            long end = System.currentTimeMillis() + ms;
            for (long left = ms; values.size() < count && left > 0; left = end - System.currentTimeMillis()) wait(left);
            return values.size() >= count;
        }
    }
}
