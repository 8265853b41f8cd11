/*
 * Accumulates the outcome of a request: a status code, a message, a target label and a result
 * object. Its fluent setters return the concrete subclass type. Code 0 marks success, notFound
 * sets code 1, and withStatus sets any code along with its texts.
 */
package app.core.request;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RequestBuilder<TChild extends RequestBuilder<TChild>> {

    public int code;

    @NotNull
    public String message = "";

    @NotNull
    public String target = "";

    public Object result;

    public RequestBuilder(@Nullable Function1<? super RequestBuilder<TChild>, Unit> action) {
    }

    // default-argument constructor: bit 1 of the mask drops the action
    public RequestBuilder(Function1 action, int mask, DefaultConstructorMarker marker) {
        // new RequestBuilder() passes mask 1, so the one-argument constructor receives null.
        this((mask & 1) != 0 ? null : action);
    }

    public RequestBuilder() {
        this(null, 1, null);
    }

    public final int getCode() {
        return code;
    }

    @NotNull
    public final String getMessage() {
        return message;
    }

    public final Object getResult() {
        return result;
    }

    public final void setResult(Object result) {
        this.result = result;
    }

    /**
     * A null message is replaced with a default text. For example, notFound(null) while target is
     * still "" yields code 1, the default message and target "".
     */
    public final TChild notFound(@Nullable String message) {
        if(message == null) {
            message = "目标不存在";
        }
        String target = this.target;
        if(target == null) {
            target = "目标不存在";
        }
        return this.withStatus(1, message, target);
    }

    /**
     * Leaves message and target as they were, so a builder that earlier held an error keeps that
     * text alongside code 0.
     */
    public final TChild success(Object result) {
        this.code = 0;
        this.setResult(result);
        // An unchecked cast, which is correct only when this object really is a TChild, as the
        // recursive type bound expects of subclasses.
        return (TChild) this;
    }

    public final TChild withStatus(int code, String message, String target) {
        this.code = code;
        this.target = target;
        this.message = message;
        return (TChild) this;
    }

    /**
     * Same effect as withStatus; only the order of the assignments differs.
     */
    public final TChild withStatusCopy(int code, String message,  String target) {
        this.code = code;
        this.message = message;
        this.target = target;
        return (TChild) this;
    }

    @Override
    public String toString() {
        // Prints code, message and target separated by " : ", then the result on a new line.
        return this.code + " : " + this.message + " : " + this.target + " \n " + this.result;
    }
}
