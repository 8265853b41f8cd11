/*
 * Bundles one ServiceInfoBvo with a list of QuestionBvo entries, each of which may carry its own
 * nested answers. Both fields start null, and the accessors only pass references through.
 */
package com.dormevio.zhiyue.android.api.model.meta.localservice;

import java.io.Serializable;
import java.util.List;

public class ServiceInfoResultMeta implements Serializable{

    public ServiceInfoBvo serviceInfoBvo;
    public List<QuestionBvo> questionBvos;

    public ServiceInfoBvo getServiceInfoBvo() {
        return serviceInfoBvo;
    }

    public void setServiceInfoBvo(ServiceInfoBvo serviceInfoBvo) {
        this.serviceInfoBvo = serviceInfoBvo;
    }

    public List<QuestionBvo> getQuestionBvos() {
        return questionBvos;
    }

    public void setQuestionBvos(List<QuestionBvo> questionBvos) {
        this.questionBvos = questionBvos;
    }
}
