/*
 * Looks up the fragment's views in the root view by resource id, stores each in a matching
 * fragment field, and sends clicks on fifteen of them to one handler,
 * onReceiveClickListener(View). All lookups run in the constructor, so a layout that lacks a
 * required id, or has a view of the wrong type there, fails at binding time rather than at first
 * use. The binder keeps its own references to the fifteen clickable views so that unbind() can
 * remove their listeners after it nulls the fragment's fields. unbind() can succeed only once per
 * binder; a second call throws.
 */
package com.draleto.fanli.app.fragment.newui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.view.circleimageview.CircleImageView;

/**
 * Implements Unbinder so the owner can release every view reference and click listener through the
 * single unbind() call.
 */
public class MineNativeFragment_ViewBinding implements Unbinder{

    /**
     * Set in the constructor and nulled by the first unbind(); while it is null the binding counts
     * as released.
     */
    private MineNativeFragment target;
    // Views bound to onReceiveClickListener, kept so their listeners can be cleared on unbind
    private View personInfoView;
    private View withDrawDepositView;
    private View accumulatedView;
    private View accumulateIncomeView;
    private View recentOrdersMoreView;
    private View recentOrdersView;
    private View recentAccountView;
    private View pendingView;
    private View recommendCourteousView;
    private View firstSingleRedEnvelopesView;
    private View theCoupleMustReadView;
    private View shoppingCollectionView;
    private View commonProblemView;
    private View shopCollectionView;
    private View gradeMemberShipView;

    /**
     * source is the view searched for every id. Any values already in the target fields are
     * overwritten. target is final because each anonymous listener below captures it.
     */
    public MineNativeFragment_ViewBinding(final MineNativeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
        // absent or the view cannot be cast to the class given; the quoted string is used only in
        // that message.
        target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.headerlayout, "field 'mHeaderLayout'", LinearLayout.class);
        // A view that is both a field and a click source is first looked up untyped, so one
        // reference can be cast for the field, kept for unbind and given a listener; the
        // description names both uses for the error message.
        View view = Utils.findRequiredView(source, R.id.personinfolayout, "field 'personInfoLayout' and method 'onReceiveClickListener'");
        // castView checks the type separately from the lookup, so a wrong element type in the
        // layout fails here with this field's name.
        target.personInfoLayout = Utils.castView(view, R.id.personinfolayout, "field 'personInfoLayout'", LinearLayout.class);
        // Kept in the binder as a plain View so unbind() can still reach it to clear its listener
        // after the fragment's field has been set to null.
        personInfoView = view;
        // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick. The
        // anonymous class keeps a reference to target until unbind() removes it from the view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable section calls the same handler with the clicked view. The
                // handler can tell sections apart only through v, either by its id or by comparing
                // it with the bound fields.
                target.onReceiveClickListener(v);
            }
        });
        // Each block below repeats the same steps: look up, cast into the field, store for unbind,
        // attach the listener. The local view is reused, so it must be stored before the next
        // lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.withdraw_depositlayout, "field 'withDrawDepositLayout' and method 'onReceiveClickListener'");
        target.withDrawDepositLayout = Utils.castView(view, R.id.withdraw_depositlayout, "field 'withDrawDepositLayout'", LinearLayout.class);
        withDrawDepositView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReceiveClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.accumulatedlayout, "field 'accumulatedLayout' and method 'onReceiveClickListener'");
        target.accumulatedLayout = Utils.castView(view, R.id.accumulatedlayout, "field 'accumulatedLayout'", LinearLayout.class);
        accumulatedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReceiveClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.accumulatedincomelayout, "field 'accoumulateIncomeLayout' and method 'onReceiveClickListener'");
        target.accoumulateIncomeLayout = Utils.castView(view, R.id.accumulatedincomelayout, "field 'accoumulateIncomeLayout'", LinearLayout.class);
        accumulateIncomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReceiveClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.recentordersmorelayout, "field 'recentOrdersMoreLayout' and method 'onReceiveClickListener'");
        // Unlike its neighbours, this section is cast to RelativeLayout. The layout element must
        // be a RelativeLayout or a subclass of it, or castView throws.
        target.recentOrdersMoreLayout = Utils.castView(view, R.id.recentordersmorelayout, "field 'recentOrdersMoreLayout'", RelativeLayout.class);
        recentOrdersMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReceiveClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.recentorderslayout, "field 'recentOrdersLayout' and method 'onReceiveClickListener'");
        target.recentOrdersLayout = Utils.castView(view, R.id.recentorderslayout, "field 'recentOrdersLayout'", LinearLayout.class);
        recentOrdersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReceiveClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.recentlytoaccountlayout, "field 'recentAccountLayout' and method 'onReceiveClickListener'");
        target.recentAccountLayout = Utils.castView(view, R.id.recentlytoaccountlayout, "field 'recentAccountLayout'", LinearLayout.class);
        recentAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReceiveClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pendinglayout, "field 'pendingLayout' and method 'onReceiveClickListener'");
        target.pendingLayout = Utils.castView(view, R.id.pendinglayout, "field 'pendingLayout'", LinearLayout.class);
        pendingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReceiveClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.recommendcourteouslayout, "field 'recommendCourteousLayout' and method 'onReceiveClickListener'");
        target.recommendCourteousLayout = Utils.castView(view, R.id.recommendcourteouslayout, "field 'recommendCourteousLayout'", LinearLayout.class);
        recommendCourteousView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReceiveClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.firstsingleredenvelopeslayout, "field 'firstSingleRedeNvelopesLayout' and method 'onReceiveClickListener'");
        target.firstSingleRedeNvelopesLayout = Utils.castView(view, R.id.firstsingleredenvelopeslayout, "field 'firstSingleRedeNvelopesLayout'", LinearLayout.class);
        firstSingleRedEnvelopesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReceiveClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.thecouplemustreadlayout, "field 'theCoupleMustReadLayout' and method 'onReceiveClickListener'");
        target.theCoupleMustReadLayout = Utils.castView(view, R.id.thecouplemustreadlayout, "field 'theCoupleMustReadLayout'", LinearLayout.class);
        theCoupleMustReadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReceiveClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.commonproblemlayout, "field 'commonProbleLayout' and method 'onReceiveClickListener'");
        target.commonProbleLayout = Utils.castView(view, R.id.commonproblemlayout, "field 'commonProbleLayout'", LinearLayout.class);
        commonProblemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReceiveClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.shoppingcollectionslayout, "field 'shoppingCollectionLayout' and method 'onReceiveClickListener'");
        target.shoppingCollectionLayout = Utils.castView(view, R.id.shoppingcollectionslayout, "field 'shoppingCollectionLayout'", LinearLayout.class);
        shoppingCollectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReceiveClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.shopcollectionlayout, "field 'shopCollectionLayout' and method 'onReceiveClickListener'");
        target.shopCollectionLayout = Utils.castView(view, R.id.shopcollectionlayout, "field 'shopCollectionLayout'", LinearLayout.class);
        shopCollectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReceiveClickListener(v);
            }
        });
        // Last clickable section. Each new one also needs a binder field and a matching pair of
        // lines in unbind().
        view = Utils.findRequiredView(source, R.id.grademembershiplayout, "field 'gradeMemberShipLayout' and method 'onReceiveClickListener'");
        target.gradeMemberShipLayout = Utils.castView(view, R.id.grademembershiplayout, "field 'gradeMemberShipLayout'", LinearLayout.class);
        gradeMemberShipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReceiveClickListener(v);
            }
        });

        // The remaining nine views get fields but no click handler here, so the binder keeps no
        // reference of its own to clean up. The portrait must be a CircleImageView.
        target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitimageview, "field 'portraitImageView'", CircleImageView.class);
        target.portraitLayout = Utils.findRequiredViewAsType(source, R.id.portraitlayout, "field 'portraitLayout'", LinearLayout.class);
        target.nickNameLayout = Utils.findRequiredViewAsType(source, R.id.nicknamelayout, "field 'nickNameLayout'", LinearLayout.class);
        target.nickNameTextView = Utils.findRequiredViewAsType(source, R.id.nicknametextview, "field 'nickNameTextView'", TextView.class);
        target.accumulatedSavingTextview = Utils.findRequiredViewAsType(source, R.id.accumulatedsavingtextview, "field 'accumulatedSavingTextview'", TextView.class);
        target.accumulateIncomeingTextview = Utils.findRequiredViewAsType(source, R.id.accumulatedincometextview, "field 'accumulateIncomeingTextview'", TextView.class);
        target.putfowardTextView = Utils.findRequiredViewAsType(source, R.id.putfowardtextview, "field 'putfowardTextView'", TextView.class);
        target.notLogInLayout = Utils.findRequiredViewAsType(source, R.id.notloginlayout, "field 'notLogInLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MineNativeFragment target = this.target;
        // Copying target to a local and checking it first makes a second unbind() fail at once
        // with IllegalStateException instead of working on views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the cleanup, so the binder no longer refers to the fragment once unbind()
        // has started.
        this.target = null;

        // Nulling these fields lets the old view tree be collected while the fragment itself stays
        // alive. Fragment code that reads them after unbind() gets null.
        target.mHeaderLayout = null;
        target.personInfoLayout = null;
        target.withDrawDepositLayout = null;
        target.accumulatedLayout = null;
        target.accoumulateIncomeLayout = null;
        target.recentOrdersMoreLayout = null;
        target.recentOrdersLayout = null;
        target.recentAccountLayout = null;
        target.pendingLayout = null;
        target.recommendCourteousLayout = null;
        target.firstSingleRedeNvelopesLayout = null;
        target.theCoupleMustReadLayout = null;
        target.commonProbleLayout = null;
        target.shoppingCollectionLayout = null;
        target.shopCollectionLayout = null;
        target.gradeMemberShipLayout = null;
        target.portraitImageView = null;
        target.portraitLayout = null;
        target.nickNameLayout = null;
        target.nickNameTextView = null;
        target.accumulatedSavingTextview = null;
        target.accumulateIncomeingTextview = null;
        target.putfowardTextView = null;
        target.notLogInLayout = null;

        // Removing each listener drops the anonymous DebouncingOnClickListener and its captured
        // fragment. These fields are non-null here because the constructor either set all fifteen
        // or threw.
        personInfoView.setOnClickListener(null);
        personInfoView = null;
        withDrawDepositView.setOnClickListener(null);
        withDrawDepositView = null;
        accumulatedView.setOnClickListener(null);
        accumulatedView = null;
        accumulateIncomeView.setOnClickListener(null);
        accumulateIncomeView = null;
        recentOrdersMoreView.setOnClickListener(null);
        recentOrdersMoreView = null;
        recentOrdersView.setOnClickListener(null);
        recentOrdersView = null;
        recentAccountView.setOnClickListener(null);
        recentAccountView = null;
        pendingView.setOnClickListener(null);
        pendingView = null;
        recommendCourteousView.setOnClickListener(null);
        recommendCourteousView = null;
        firstSingleRedEnvelopesView.setOnClickListener(null);
        firstSingleRedEnvelopesView = null;
        theCoupleMustReadView.setOnClickListener(null);
        theCoupleMustReadView = null;
        commonProblemView.setOnClickListener(null);
        commonProblemView = null;
        shoppingCollectionView.setOnClickListener(null);
        shoppingCollectionView = null;
        shopCollectionView.setOnClickListener(null);
        shopCollectionView = null;
        // Any section added to the constructor needs a matching pair here. Otherwise its listener
        // keeps the fragment reachable through the view.
        gradeMemberShipView.setOnClickListener(null);
        gradeMemberShipView = null;
    }
}
