/*
 * STAND-IN for the EGame billing SDK's exit listener (see EgamePay); not shipped.
 */
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
    void exit();

    void cancel();
}
