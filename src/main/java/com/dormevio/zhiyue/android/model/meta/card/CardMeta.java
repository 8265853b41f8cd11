package com.dormevio.zhiyue.android.model.meta.card;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CardMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_add add(com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom arg0) { return null; }
    public CardMeta(int arg0) {}
    public CardMeta() {}
    public static final class P_m_add { private P_m_add() {} }
    // AM-GEN-END
}
