package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.i;
import com.google.android.gms.internal.bcz;

@bcz
public class f {
    protected boolean a;
    protected boolean b;
    protected View d;
    /**
     * Private and assigned nowhere here, so f() always returns null.
     */
    private View e;
    private i f_3;
    /**
     * Never assigned here, so h() returns false unless overridden.
     */
    private boolean g;
    /**
     * Created up front so c() never returns null unless a subclass reassigns this protected field.
     */
    protected Bundle c = new Bundle();

    public View d() {
        return this.d;
    }

    public final View f() {
        return this.e;
    }

    public final i g() {
        return this.f_3;
    }

    public boolean h() {
        return this.g;
    }

    /**
     * Does nothing by default; subclasses may override.
     */
    public void a(View view) {
    }

    public final Bundle c() {
        return this.c;
    }

    public final boolean b() {
        return this.b;
    }

    public final void b(boolean b) {
        this.b = b;
    }

    public final void a(boolean a) {
        this.a = a;
    }

    public final boolean a() {
        return this.a;
    }

    /**
     * Does nothing by default; subclasses may override.
     */
    public void b(View view) {
    }

    /**
     * Does nothing by default; subclasses may override.
     */
    public void c(View view) {
    }

    /**
     * Does nothing by default; subclasses may override.
     */
    public void e() {
    }

    public final void a(i f_3) {
        this.f_3 = f_3;
    }
}
