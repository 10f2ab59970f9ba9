/*
 * Wraps one training plan summary in a nested TrainingPlanBean that holds the id, title, cover URL
 * and begin and end dates, all as strings and read-only.
 */
package com.quavenor.michelia.entity;

public class TrainPlanBean {
    private TrainingPlanBean trainingPlan;

    /**
     * Static nested class, so it exists without an outer instance; it shares its name with
     * TrainPlanDetail's nested type but is a separate class.
     */
    public static class TrainingPlanBean {
        private String id;
        private String title;
        private String coverUrl;
        /**
         * Dates are kept as raw text, so any comparison or range check must parse them first.
         */
        private String beginDate;
        private String endDate;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }

    public TrainingPlanBean getTrainingPlan() {
        return trainingPlan;
    }
}
