// Stands in for the Zaltero PDF SDK's common.PauseCallback: lets a long SDK operation ask whether to pause.
package com.zaltero.sdk.common;

public interface PauseCallback {
    boolean needToPauseNow();
}
