/*
 * Pairs a fixed, required target name with an identifier and a result that can both be changed
 * later. Only the target is null-checked at construction. toString prints the target and
 * identifier, then the result on its own line.
 */
package app.core.request;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class RequestTarget {
    public String identifier;

    @NotNull
    public final String target;

    public Object result;

    public RequestTarget(@NotNull String target) {
        Intrinsics.checkNotNullParameter(target, "target");
        this.target = target;
    }

    public final String getIdentifier() {
        return this.identifier;
    }

    public final void setIdentifier(String identifier) {
        this.identifier =  identifier;
    }

    public final Object getResult() {
        return this.result;
    }

    public final void setResult(Object result) {
        this.result = result;
    }

    @NotNull
    @Override
    public String toString() {
        return this.target + " : " + this.identifier + " : \n " + this.result;
    }
}
