package net.ixmedor.taku.kobayashi.runtimepermissionchecker;

public final class R {
    private R(){}  // インスタンス化禁止
}
