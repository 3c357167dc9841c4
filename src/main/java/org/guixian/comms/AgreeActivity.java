/*
 * Holds consent state in shared static fields: OPER_TYPE keeps an ENUM_OPER_TYPE as its number (0
 * none, 1 login, 2 pay), and PrivActivity's agree button sets isReceiveXieYi.
 */
package org.guixian.comms;

public class AgreeActivity {

    public enum ENUM_OPER_TYPE {
        OP_NULL(0), OP_LOGIN(1), OP_PAY(2);

        private final int numVal;

        ENUM_OPER_TYPE(int numVal) {
            this.numVal = numVal;
        }

        public int getNumVal() {
            return numVal;
        }
    }

    // the operation waiting for the user's consent
    public static int OPER_TYPE = ENUM_OPER_TYPE.OP_NULL.getNumVal();
    public static boolean isReceiveXieYi = false;
}
