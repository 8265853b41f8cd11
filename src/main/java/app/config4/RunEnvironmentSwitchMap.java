/*
 * Maps each RunConfig.RunEnvironment ordinal to a switch case number: DEV to 1, TEST to 2, PROD to
 * 3.
 */
package app.config4;

import com.wellatro.bcommon.constant.RunConfig;

/**
 * 运行环境枚举到switch分支序号的映射
 */
public final class RunEnvironmentSwitchMap {
    /**
     * Sized by the enum's value count; any constant not set in the static block keeps 0.
     */
    public static final int[] $SwitchMap$com$wellatro$bcommon$constant$RunConfig$RunEnvironment = new int[RunConfig.RunEnvironment.values().length];

    static {
        $SwitchMap$com$wellatro$bcommon$constant$RunConfig$RunEnvironment[RunConfig.RunEnvironment.DEV.ordinal()] = 1;
        $SwitchMap$com$wellatro$bcommon$constant$RunConfig$RunEnvironment[RunConfig.RunEnvironment.TEST.ordinal()] = 2;
        $SwitchMap$com$wellatro$bcommon$constant$RunConfig$RunEnvironment[RunConfig.RunEnvironment.PROD.ordinal()] = 3;
    }
}
