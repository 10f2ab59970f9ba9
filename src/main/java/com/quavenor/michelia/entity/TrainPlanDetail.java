/*
 * Full view of one training plan: the outer object wraps a TrainingPlanBean with title,
 * description, cover and a list of plan items, each item giving a type, item id, name and cover.
 * Everything is read-only.
 */
package com.quavenor.michelia.entity;

import java.util.List;

public class TrainPlanDetail {
    private TrainingPlanBean trainingPlan;

    /**
     * Separate from TrainPlanBean.TrainingPlanBean despite the same name; this one has no id or
     * dates but adds a description and the item list.
     */
    public static class TrainingPlanBean {
        private String title;
        private String description;
        private String coverUrl;
        private List<PlanItemListBean> planItemList;

        public static class PlanItemListBean {
            private String type;
            private String itemId;
            private String name;
            private String coverUrl;

            public String getType() {
                return type;
            }

            public String getItemId() {
                return itemId;
            }

            public String getName() {
                return name;
            }

            public String getCoverUrl() {
                return coverUrl;
            }
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        /**
         * May be null when no items were set, so check before iterating.
         */
        public List<PlanItemListBean> getPlanItemList() {
            return planItemList;
        }
    }

    public TrainingPlanBean getTrainingPlan() {
        return trainingPlan;
    }
}
