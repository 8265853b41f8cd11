/*
 * Describes a video template: name, duration, slice count, icon strings or resource ids, images,
 * type and an optional SceneConfig. Instances are made by Template.Builder, whose chained setters
 * fill the builder's own fields. Its build() then copies those fields through the Template
 * constructor. When a SceneConfig is present, build() overwrites duration with the sum of scene
 * durations and sliceCount with the scene count. Values given to duration() or sliceCount() are
 * therefore kept only when no SceneConfig is set.
 */
package com.wellatro.yac.ftvideoclip.template;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Template {
    public String background;
    /**
     * These initial values are always replaced by the constructor, which copies every field from
     * the builder. A template whose duration or slice count was never set gets the builder's -1
     * defaults instead.
     */
    public int duration = 0;
    public String durationIcon;
    /**
     * Boxed so that null can mark that no resource id was given; it is set only through
     * Builder.durationIconRes, and sliceIconRes follows the same rule.
     */
    public Integer durationIconRes = null;
    public String horizontalImage;
    public String name = "";
    public SceneConfig sceneConfig;
    public int sliceCount = 1;
    public String sliceIcon;
    public Integer sliceIconRes = null;
    public String type;
    public String verticalImage;

    /**
     * Copies the builder's fields as they stand at call time. References such as sceneConfig are
     * shared, not copied, so later edits to that SceneConfig show through both objects.
     */
    public Template(Builder builder) {
        this.name = builder.getName();
        this.duration = builder.getDuration();
        this.sliceCount = builder.getSliceCount();
        this.sliceIcon = builder.getSliceIcon();
        this.durationIcon = builder.getDurationIcon();
        this.sliceIconRes = builder.getSliceIconRes();
        this.durationIconRes = builder.getDurationIconRes();
        this.sceneConfig = builder.getSceneConfig();
        this.background = builder.getBackground();
        this.verticalImage = builder.getVerticalImage();
        this.horizontalImage = builder.getHorizontalImage();
        this.type = builder.getType();
    }

    public final String getBackground() {
        return this.background;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final String getDurationIcon() {
        return this.durationIcon;
    }

    public final Integer getDurationIconRes() {
        return this.durationIconRes;
    }

    public final String getHorizontalImage() {
        return this.horizontalImage;
    }

    public final String getName() {
        return this.name;
    }

    public final SceneConfig getSceneConfig() {
        return this.sceneConfig;
    }

    public final int getSliceCount() {
        return this.sliceCount;
    }

    public final String getSliceIcon() {
        return this.sliceIcon;
    }

    public final Integer getSliceIconRes() {
        return this.sliceIconRes;
    }

    public final String getType() {
        return this.type;
    }

    public final String getVerticalImage() {
        return this.verticalImage;
    }

    // Constructor used by Builder.build().
    public Template(Builder builder, DefaultConstructorMarker marker) {
        this(builder);
    }

    public static final class Builder {
        public String background;
        /**
         * -1 stays in place when neither duration() nor a sceneConfig is supplied, so a built
         * Template can report duration -1 and sliceCount -1.
         */
        public int duration = -1;
        public String durationIcon;
        public Integer durationIconRes = null;
        public String horizontalImage;
        public String name = "";
        public SceneConfig sceneConfig;
        public int sliceCount = -1;
        public String sliceIcon;
        public Integer sliceIconRes = null;
        public String type;
        public String verticalImage;

        public final String getBackground() {
            return this.background;
        }

        public final int getDuration() {
            return this.duration;
        }

        public final String getDurationIcon() {
            return this.durationIcon;
        }

        public final Integer getDurationIconRes() {
            return this.durationIconRes;
        }

        public final String getHorizontalImage() {
            return this.horizontalImage;
        }

        public final String getName() {
            return this.name;
        }

        public final SceneConfig getSceneConfig() {
            return this.sceneConfig;
        }

        public final int getSliceCount() {
            return this.sliceCount;
        }

        public final String getSliceIcon() {
            return this.sliceIcon;
        }

        public final Integer getSliceIconRes() {
            return this.sliceIconRes;
        }

        public final String getType() {
            return this.type;
        }

        public final String getVerticalImage() {
            return this.verticalImage;
        }

        /**
         * This is the setter for name. A null argument is stored as it is, replacing the
         * empty-string default.
         */
        public final Builder templateName(String name) {
            this.name = name;
            return this;
        }

        public final Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public final Builder sceneConfig(SceneConfig sceneConfig) {
            this.sceneConfig = sceneConfig;
            return this;
        }

        public final Builder sliceCount(int sliceCount) {
            this.sliceCount = sliceCount;
            return this;
        }

        public final Builder sliceIcon(String sliceIcon) {
            this.sliceIcon = sliceIcon;
            return this;
        }

        public final Builder sliceIconRes(int sliceIconRes) {
            this.sliceIconRes = Integer.valueOf(sliceIconRes);
            return this;
        }

        public final Builder durationIcon(String durationIcon) {
            this.durationIcon = durationIcon;
            return this;
        }

        public final Builder durationIconRes(int durationIconRes) {
            this.durationIconRes = Integer.valueOf(durationIconRes);
            return this;
        }

        public final Builder templateVerticalImage(String templateBgRes) {
            this.verticalImage = templateBgRes;
            return this;
        }

        public final Builder templateHorizontalImage(String templateBgRes) {
            this.horizontalImage = templateBgRes;
            return this;
        }

        public final Builder templateType(String type) {
            this.type = type;
            return this;
        }

        public final Builder templateBg(String templateBgUrl) {
            this.background = templateBgUrl;
            return this;
        }

        public final Template build() {
            // Example: scenes with durations 3, 5 and 2 give duration 10 and sliceCount 3, while
            // an empty scene list gives duration 0 and sliceCount 0.
            SceneConfig config = this.sceneConfig;
            if (config != null) {
                // Scene durations and count override any explicitly set values.
                int i = 0;
                for (Scene scene : config.getScenes()) {
                    i += scene.getDuration();
                }
                this.duration = i;
                this.sliceCount = config.getScenes().size();
            }
            // The null marker only selects the two-argument constructor, which delegates to
            // Template(Builder). Because build() rewrites the builder's own fields, calling
            // duration() and then build() again still has the value overridden while a sceneConfig
            // is present.
            return new Template(this, null);
        }
    }
}
