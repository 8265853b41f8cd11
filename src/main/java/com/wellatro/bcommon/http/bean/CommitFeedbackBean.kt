/*
 * Gson models for sending feedback as an issue and reading the reply. The request wraps Fields,
 * which holds an assignee name, a description, a summary and the ids of the issue type, priority
 * and project. The classes are nested in a holder class that has no members of its own.
 */
package com.wellatro.bcommon.http.bean

import com.google.gson.annotations.SerializedName

class CommitFeedbackBean {
     data class CommitFeedbackRequest(
         @SerializedName("fields")
         val fields: Fields
     )

     data class Fields(
         @SerializedName("assignee")
         val assignee: Assignee,
         @SerializedName("description")
         val description: String,
         @SerializedName("issuetype")
         val issuetype: Issuetype,
         @SerializedName("priority")
         val priority: Priority,
         @SerializedName("project")
         val project: Project,
         @SerializedName("summary")
         val summary: String
     )

     data class Assignee(
         @SerializedName("name")
         val name: String
     )

     data class Issuetype(
         @SerializedName("id")
         val id: String
     )

     data class Priority(
         @SerializedName("id")
         val id: String
     )

     data class Project(
         @SerializedName("id")
         val id: String
     )

     /**
      * Gson fills these fields by reflection, so a key missing from the reply can leave a field
      * null even though its Kotlin type is non-null.
      */
     data class CommitFeedbackResponse(
         @SerializedName("id")
         val id: String,
         @SerializedName("key")
         val key: String,
         @SerializedName("self")
         val self: String
     )
}
