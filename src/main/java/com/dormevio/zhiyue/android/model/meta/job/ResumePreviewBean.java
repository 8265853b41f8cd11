/*
 * Models a resume preview response in three nested levels: an outer code and result, a DataDTO
 * with its own code and message, and a DataDTO1 holding the resume fields and a list of job types.
 * Each level holds a single object of the next, so reaching a field such as the user name means
 * following data.data and checking each step for null. The outer and DataDTO levels expose setters
 * only. DataDTO1 has setters for every field and a getter only for jobTypes, and JobTypesDTO has
 * both for its two fields.
 */
package com.dormevio.zhiyue.android.model.meta.job;

import java.io.Serializable;
import java.util.List;

public class ResumePreviewBean implements Serializable {
    /**
     * The outer code and result sit beside a second code inside DataDTO; this class does not
     * relate them.
     */
    public int code;
    public int result;
    public DataDTO data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Middle level: its own code and message wrap the resume fields held in data.
     */
    public static class DataDTO implements Serializable {
        public int code;
        public String message;
        public DataDTO.DataDTO1 data;

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setData(DataDTO.DataDTO1 data) {
            this.data = data;
        }

        /**
         * Innermost resume fields. Text values, including workYears, are kept as strings, while
         * viewType is an int and client a boolean.
         */
        public static class DataDTO1 implements Serializable {
            public String userName;
            public String sex;
            public String resumeStatus;
            public String jobWay;
            public String salaryDesc;
            public String workYears;
            public String selfDesc;
            public String school;
            public String education;
            public int viewType;
            public boolean client;
            /**
             * Null until set; setJobTypes stores the caller's list as given, without copying.
             */
            public List<DataDTO.DataDTO1.JobTypesDTO> jobTypes;

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setResumeStatus(String resumeStatus) {
                this.resumeStatus = resumeStatus;
            }

            public void setJobWay(String jobWay) {
                this.jobWay = jobWay;
            }

            public void setSalaryDesc(String salaryDesc) {
                this.salaryDesc = salaryDesc;
            }

            public void setWorkYears(String workYears) {
                this.workYears = workYears;
            }

            public void setSelfDesc(String selfDesc) {
                this.selfDesc = selfDesc;
            }

            public void setSchool(String school) {
                this.school = school;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public void setViewType(int viewType) {
                this.viewType = viewType;
            }

            public void setClient(boolean client) {
                this.client = client;
            }

            public List<DataDTO.DataDTO1.JobTypesDTO> getJobTypes() {
                return jobTypes;
            }

            public void setJobTypes(List<DataDTO.DataDTO1.JobTypesDTO> jobTypes) {
                this.jobTypes = jobTypes;
            }

            /**
             * One job category entry. Its categoryId is an int, unlike the string categoryId of
             * CategoryItemBean.
             */
            public static class JobTypesDTO implements Serializable {
                public int categoryId;
                public String name;

                public int getCategoryId() {
                    return categoryId;
                }

                public void setCategoryId(int categoryId) {
                    this.categoryId = categoryId;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

            }
        }
    }
}
