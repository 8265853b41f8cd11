/*
 * Keeps one shared personal authentication record and one merchant authentication record for the
 * auth screens, and turns them into string parameter maps for requests. The fill and apply methods
 * write into the two lazily created records from OCR results or server responses, and the build
 * methods read them back. A build therefore only sees what earlier fills stored. Nothing here
 * resets the records, so values from one flow remain in later builds until overwritten.
 * applyMerchantCheck also writes the legal person's details into the personal record, and the
 * personal builders take record_id from the merchant record.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.auth

import com.wellatro.framework.mobile.insight.identity.IdentityCardResult
import com.wellatro.framework.mobile.insight.ocr.BusinessLicenseResult
import com.wellatro.shenghuoquan.bmanagercenter.bean.LifeAccountMerchantAuthData
import com.wellatro.shenghuoquan.bmanagercenter.bean.LifeAccountPersonalAuthData
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthAuthenticationBean
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthMerchantCheckBean

object LifeAccountAuthDataManagerV2 {

  // Screens read these both as properties and through the get functions below.
  @get:JvmName("personalAuthDataValue")
  val personalAuthData by lazy { LifeAccountPersonalAuthData() }

  /**
   * The JvmName on each property getter renames the generated getter. Without it, the getter would
   * have the same JVM signature as the explicit getPersonalAuthData and getMerchantAuthData
   * functions below, and the two would clash.
   */
  @get:JvmName("merchantAuthDataValue")
  val merchantAuthData by lazy { LifeAccountMerchantAuthData() }

  /**
   * Returns the same lazy instance as the property, and the first access through either path
   * creates it.
   */
  fun getPersonalAuthData() = personalAuthData

  fun getMerchantAuthData() = merchantAuthData

  /**
   * Copies every merchant field into a string map. data_from is always the literal "2", and
   * data_type is merchantType as text. life_account_id is added only when the argument is
   * non-null. enterprise_auth_record_id is left out only for -1; for example, recordId 57 gives
   * "57", and -1 gives no key.
   */
  fun buildMerchantAuthParams(lifeAccountId: String?, recordId: Long?): HashMap<String, String> {

    val params = hashMapOf<String, String>()
    params["code"] = getMerchantAuthData().registrationCode
    params["name"] = getMerchantAuthData().registrationName
    params["type"] = getMerchantAuthData().type
    params["addr"] = getMerchantAuthData().addr
    params["pers"] = getMerchantAuthData().pers
    params["scope"] = getMerchantAuthData().scope
    params["time"] = getMerchantAuthData().time
    params["regi"] = getMerchantAuthData().regi
    params["organizer"] = getMerchantAuthData().organizer
    params["date"] = getMerchantAuthData().date
    params["comp"] = getMerchantAuthData().comp
    params["num"] = getMerchantAuthData().num
    params["form"] = getMerchantAuthData().form
    params["funding"] = getMerchantAuthData().funding
    params["issue_date"] = getMerchantAuthData().dateIssue
    params["entterprise_image_url"] = getMerchantAuthData().businessLicenseUrl
    params["data_from"] = 2.toString()
    params["data_type"] = getMerchantAuthData().merchantType.toString()
    lifeAccountId?.let { params["life_account_id"] = it }
    if (recordId != -1L) {
      params["enterprise_auth_record_id"] = recordId.toString()
    }
    return params
  }

  /**
   * Sends the same ID-card fields as buildPersonalCardParams, plus mobile and an optional
   * life_account_id. record_id comes from the merchant record's authRecordId, so it holds whatever
   * applyMerchantCheck last stored. Completeness values are sent as text, for example 0 becomes
   * "0".
   */
  fun buildPersonalAuthParams(lifeAccountId: String?): HashMap<String, String> {

    val params = hashMapOf<String, String>()
    params["record_id"] = getMerchantAuthData().authRecordId.toString()
    params["posit_image_url"] = getPersonalAuthData().idCardPortraitFaceUrl
    params["back_image_url"] = getPersonalAuthData().idCardNationalEmblemFaceUrl
    params["front_completeness"] = getPersonalAuthData().idCardPortraitFaceCompleteness.toString()
    params["bak_completeness"] = getPersonalAuthData().idCardNationalEmblemFaceCompleteness.toString()
    params["idcard_number"] = getPersonalAuthData().idCardNum
    params["gender"] = getPersonalAuthData().gender
    params["name"] = getPersonalAuthData().realName
    params["address"] = getPersonalAuthData().address
    params["nationality"] = getPersonalAuthData().nationality
    params["valid_date_start"] = getPersonalAuthData().validDateStart
    params["valid_date_end"] = getPersonalAuthData().validDateEnd
    params["issued_by"] = getPersonalAuthData().issuedBy
    params["mobile"] = getPersonalAuthData().phoneNum
    lifeAccountId?.let { params["life_account_id"] = it }
    return params
  }

  /**
   * The smallest map: record_id, plus life_account_id when the argument is non-null.
   */
  fun buildAuthRecordParams(lifeAccountId: String?): HashMap<String, String> {

    val params = hashMapOf<String, String>()
    params["record_id"] = getMerchantAuthData().authRecordId.toString()
    lifeAccountId?.let { params["life_account_id"] = it }
    return params
  }

  /**
   * Same card fields as buildPersonalAuthParams but without mobile or life_account_id.
   */
  fun buildPersonalCardParams(): HashMap<String, String> {

    val params = hashMapOf<String, String>()
    params["record_id"] = getMerchantAuthData().authRecordId.toString()
    params["posit_image_url"] = getPersonalAuthData().idCardPortraitFaceUrl
    params["back_image_url"] = getPersonalAuthData().idCardNationalEmblemFaceUrl
    params["front_completeness"] = getPersonalAuthData().idCardPortraitFaceCompleteness.toString()
    params["bak_completeness"] = getPersonalAuthData().idCardNationalEmblemFaceCompleteness.toString()
    params["idcard_number"] = getPersonalAuthData().idCardNum
    params["gender"] = getPersonalAuthData().gender
    params["name"] = getPersonalAuthData().realName
    params["address"] = getPersonalAuthData().address
    params["nationality"] = getPersonalAuthData().nationality
    params["valid_date_start"] = getPersonalAuthData().validDateStart
    params["valid_date_end"] = getPersonalAuthData().validDateEnd
    params["issued_by"] = getPersonalAuthData().issuedBy
    return params
  }

  /**
   * Sends the ID number under id_card instead of idcard_number, adds occupation, and has no
   * record_id.
   */
  fun buildPersonalProfileParams(): HashMap<String, String> {

    val params = hashMapOf<String, String>()
    params["posit_image_url"] = getPersonalAuthData().idCardPortraitFaceUrl
    params["back_image_url"] = getPersonalAuthData().idCardNationalEmblemFaceUrl
    params["front_completeness"] = getPersonalAuthData().idCardPortraitFaceCompleteness.toString()
    params["bak_completeness"] = getPersonalAuthData().idCardNationalEmblemFaceCompleteness.toString()
    params["id_card"] = getPersonalAuthData().idCardNum
    params["gender"] = getPersonalAuthData().gender
    params["name"] = getPersonalAuthData().realName
    params["occupation"] = getPersonalAuthData().occupation
    params["address"] = getPersonalAuthData().address
    params["nationality"] = getPersonalAuthData().nationality
    params["valid_date_start"] = getPersonalAuthData().validDateStart
    params["valid_date_end"] = getPersonalAuthData().validDateEnd
    params["issued_by"] = getPersonalAuthData().issuedBy
    return params
  }

  /**
   * Overwrites the registration and license fields from OCR. It does not touch authRecordId,
   * merchantType, businessLicenseUrl or isBusinessLicenseUpload, so those keep their earlier
   * values.
   */
  fun fillMerchantFromLicense(data: BusinessLicenseResult) {
    getMerchantAuthData().registrationName = data.name
    getMerchantAuthData().registrationCode = data.code
    getMerchantAuthData().type = data.type
    getMerchantAuthData().addr = data.addr
    getMerchantAuthData().pers = data.pers
    getMerchantAuthData().scope = data.scope
    getMerchantAuthData().time = data.time
    getMerchantAuthData().regi = data.regi
    getMerchantAuthData().organizer = data.organizer
    getMerchantAuthData().date = data.date
    getMerchantAuthData().comp = data.comp
    getMerchantAuthData().num = data.num
    getMerchantAuthData().form = data.form
    getMerchantAuthData().funding = data.funding
    getMerchantAuthData().dateIssue = data.date_issue
  }

  /**
   * The front side fills the identity fields and the portrait completeness. The validity dates and
   * issuer come only from fillIdCardBack, so both sides must be filled before a build has all the
   * card fields. The image URLs are not set here.
   */
  fun fillIdCardFront(data: IdentityCardResult) {
    getPersonalAuthData().idCardPortraitFaceCompleteness = data.posit.completeness
    getPersonalAuthData().idCardNum = data.posit.idcard_number
    getPersonalAuthData().gender = data.posit.gender
    getPersonalAuthData().realName = data.posit.name
    getPersonalAuthData().address = data.posit.address
    getPersonalAuthData().nationality = data.posit.nationality
  }

  /**
   * The back side sets only the validity dates, the issuer and the emblem-side completeness.
   */
  fun fillIdCardBack(data: IdentityCardResult) {
    getPersonalAuthData().idCardNationalEmblemFaceCompleteness = data.back.completeness
    getPersonalAuthData().validDateStart = data.back.valid_date_start
    getPersonalAuthData().validDateEnd = data.back.valid_date_end
    getPersonalAuthData().issuedBy = data.back.issued_by
  }

  /**
   * Loads an existing enterprise record. It marks the license as uploaded and also copies the
   * legal person's details into the shared personal record.
   */
  fun applyMerchantCheck(data: AuthMerchantCheckBean.Response) {
    getMerchantAuthData().authRecordId = data.enterprise_auth_record_id
    getMerchantAuthData().registrationName = data.name
    getMerchantAuthData().registrationCode = data.code
    getMerchantAuthData().merchantType = data.data_type
    getMerchantAuthData().isBusinessLicenseUpload = true
    getMerchantAuthData().type = data.enterprice_type
    getMerchantAuthData().addr = data.enterprice_address
    getMerchantAuthData().scope = data.businesss_scope
    getMerchantAuthData().time = data.term_time
    getMerchantAuthData().regi = data.registered_capital
    getMerchantAuthData().organizer = data.organizer
    getMerchantAuthData().date = data.establishment_date
    getMerchantAuthData().comp = data.registration_authority
    getMerchantAuthData().num = data.num
    getMerchantAuthData().form = data.form
    getMerchantAuthData().funding = data.funding
    getMerchantAuthData().dateIssue = data.issue_date
    getMerchantAuthData().businessLicenseUrl = data.business_image_url
    getMerchantAuthData().pers = data.pers
    // 补充个人信息
    getPersonalAuthData().realName = data.legal_person
    getPersonalAuthData().idCardNum = data.legal_id_card
    getPersonalAuthData().phoneNum = data.mobile
    // Only status 1 counts as passed; any other value sets false.
    getPersonalAuthData().isFaceAuthPass = data.live_identity_status == 1
    getPersonalAuthData().address = data.legal_address
    getPersonalAuthData().nationality = data.legal_nationality
    getPersonalAuthData().issuedBy = data.legal_issued_by
    getPersonalAuthData().validDateStart = data.legal_validity_start_time
    getPersonalAuthData().validDateEnd = data.legal_validity_end_time
    getPersonalAuthData().idCardPortraitFaceUrl = data.posit_image_url
    getPersonalAuthData().idCardNationalEmblemFaceUrl = data.back_image_url
    // Both card sides are marked as uploaded, and their completeness is reset to 0. A later build
    // therefore sends "0" for each side unless a new OCR fill overwrites it.
    getPersonalAuthData().isIDCardPortraitFaceUpload = true
    getPersonalAuthData().isIDCardNationalEmblemFaceUpload = true
    getPersonalAuthData().idCardPortraitFaceCompleteness = 0
    getPersonalAuthData().idCardNationalEmblemFaceCompleteness = 0
  }

  /**
   * Personal counterpart of applyMerchantCheck. It leaves phoneNum and the merchant record
   * unchanged.
   */
  fun applyPersonalAuth(data: AuthAuthenticationBean.Response) {
    // As in applyMerchantCheck, only status 1 sets the face check as passed.
    getPersonalAuthData().isFaceAuthPass = data.live_identity_status == 1
    getPersonalAuthData().realName = data.full_name
    getPersonalAuthData().idCardNum = data.id_card
    getPersonalAuthData().occupation = data.occupation
    getPersonalAuthData().idCardPortraitFaceUrl = data.posit_image_url
    getPersonalAuthData().idCardNationalEmblemFaceUrl = data.back_image_url
    getPersonalAuthData().address = data.address
    getPersonalAuthData().nationality = data.nationality
    getPersonalAuthData().gender = data.gender
    getPersonalAuthData().validDateStart = data.validity_start_time
    getPersonalAuthData().validDateEnd = data.validity_end_time
    getPersonalAuthData().issuedBy = data.issued_by
    getPersonalAuthData().isIDCardPortraitFaceUpload = true
    getPersonalAuthData().isIDCardNationalEmblemFaceUpload = true
    // The upload flags and the completeness reset work as in applyMerchantCheck, so both sides
    // count as uploaded with completeness 0.
    getPersonalAuthData().idCardPortraitFaceCompleteness = 0
    getPersonalAuthData().idCardNationalEmblemFaceCompleteness = 0
  }
}
