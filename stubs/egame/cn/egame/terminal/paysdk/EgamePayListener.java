/*
 * STAND-IN for the EGame billing SDK's pay listener (see EgamePay); not shipped.
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
    void paySuccess(Map<String, String> order);

    void payFailed(Map<String, String> order, int errorCode);

    void payCancel(Map<String, String> order);
}
