/*
 * Wraps one template display model for a detail screen. The constructor copies the model's fields
 * once: name, title, description and used count become observables for binding, the two flags
 * become public booleans, and the id, type and url are exposed through getters. Nothing here
 * updates after construction, and release has nothing to free.
 */
package unnamed;

import android.databinding.ObservableInt;

import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyTemplateDisplayModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMViewModel;

public class PartyTemplateDisplayViewModel implements TXMViewModel {

    public final ObservableValue<String> templateTypeName = new ObservableValue<>();
    public final ObservableValue<String> templateTitle = new ObservableValue<>();
    public final ObservableValue<String> templateDescription = new ObservableValue<>();
    public final ObservableInt usedCount = new ObservableInt();
    public boolean freeVersion;
    public boolean permission;

    private long templateId;
    private TXMConstant.TXMPartyTemplateType templateType;
    private String templateUrl;


    /**
     * The model must be non-null, and later changes to it do not reach this object.
     */
    public PartyTemplateDisplayViewModel(TXMPartyTemplateDisplayModel model) {
        templateId = model.templateId;
        templateType = model.templateType;
        templateUrl = model.templateUrl;

        templateTypeName.set(model.templateTypeName);
        templateTitle.set(model.templateTitle);
        templateDescription.set(model.templateDescription);
        usedCount.set(model.templateUsedCount);
        freeVersion = model.isFreeVersion;
        permission = model.hasPermission;
    }

    public long getTemplateId() {
        return templateId;
    }

    public TXMConstant.TXMPartyTemplateType getTemplateType() {
        return templateType;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    @Override
    public void release() {

    }
}
