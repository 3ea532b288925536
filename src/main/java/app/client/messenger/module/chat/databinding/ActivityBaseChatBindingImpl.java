// Data binding implementation for activity_base_chat.xml, named by the module's DataBinderMapperImpl. The chat
// screens inflate activity_base_chat through ActivityBaseChatBinding (view binding, as BaseActivity does); this
// class gives the same views to a data-binding lookup of that layout.
package app.client.messenger.module.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Presents activity_base_chat as a ViewDataBinding with no variables and no observed fields.
 * Data-binding code gets a working object, and the actual views are reached through views.
 */
public class ActivityBaseChatBindingImpl extends ViewDataBinding {

    @NonNull
    public final ActivityBaseChatBinding views;

    public ActivityBaseChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange never reporting a change.
        super(bindingComponent, root, 0);
        // Any missing or mistyped view makes bind throw, so the constructor fails before
        // setRootTag runs.
        this.views = ActivityBaseChatBinding.bind(root);
        // Tags root with this binding, so later data-binding lookups on that view return this
        // instance.
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id and value but stores none of them.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
    }
}
