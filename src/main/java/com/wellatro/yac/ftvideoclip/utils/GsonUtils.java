/*
 * Keeps one shared Gson in a lazily created singleton and offers JSON parsing and serializing
 * through NBSGsonInstrumentation. Callers reach the singleton through getINSTANCE, which reads a
 * synchronized Lazy. The first caller builds the GsonUtils, and every later caller, on any thread,
 * gets that same object and its Gson.
 */
package com.wellatro.yac.ftvideoclip.utils;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;

@NBSInstrumented
public final class GsonUtils {
   public static final GsonUtils.Companion Companion = new GsonUtils.Companion(null);
   /**
    * SYNCHRONIZED mode locks during the first initialization, so concurrent first calls still
    * construct only one GsonUtils.
    */
   private static final Lazy INSTANCE$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, GsonUtils::new);
   private final Gson gson = new Gson();

   public final Gson getGson() {
      return this.gson;
   }

   public final <T> T fromJson(String json, Type type) {
      Gson gson = this.gson;
      // The instanceof test also fails for null. While the field holds a Gson, parsing goes
      // through the NBSGsonInstrumentation wrapper, and both toJson overloads branch the same way.
      if (!(gson instanceof Gson)) {
         return gson.fromJson(json, type);
      } else {
         return NBSGsonInstrumentation.fromJson(gson, json, type);
      }
   }

   public final String toJson(Object src) {
      Gson gson = this.gson;
      return !(gson instanceof Gson) ? gson.toJson(src) : NBSGsonInstrumentation.toJson(gson, src);
   }

   public final String toJson(Object src, Type type) {
      Gson gson = this.gson;
      return !(gson instanceof Gson) ? gson.toJson(src, type) : NBSGsonInstrumentation.toJson(gson, src, type);
   }

   public static final GsonUtils getINSTANCE() {
      return Companion.getINSTANCE();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public static void getINSTANCE$annotations() {
      }

      public final GsonUtils getINSTANCE() {
         Lazy delegate = GsonUtils.INSTANCE$delegate;
         return (GsonUtils)delegate.getValue();
      }
   }
}
