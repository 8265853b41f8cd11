package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ScoreRulesManager implements Serializable {

    // AM-GEN-BEGIN
    public P_m_fetchScoreRules fetchScoreRules() { return null; }
    public static final class P_m_fetchScoreRules { private P_m_fetchScoreRules() {} }
    // AM-GEN-END
}
