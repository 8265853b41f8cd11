package com.wellatro.yac.ftvideoclip.listener;

/**
 * The host app's answers with theme (template) data for the camera: a list as JSON, or a
 * further page (null when there is no more).
 */
public interface TemplateAction {

    void setThemeData(String json);

    void addThemeData(String json);
}
