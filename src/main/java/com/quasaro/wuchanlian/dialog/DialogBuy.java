/*
 * Holds one shared instance behind a private constructor and has no other members.
 */
package com.quasaro.wuchanlian.dialog;

public final class DialogBuy {

    public final static DialogBuy INSTANCE = new DialogBuy();

    private DialogBuy() {}
}
