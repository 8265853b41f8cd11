package app.core.common.client

import com.wellatro.bcommon.sdk.ClientType

/**
 * Which merchant client runs, told by the package name: the merchant's own app has "merchant" in
 * its package name (MERCHANT_B); every other package is the customer-facing app (MERCHANT_C).
 */
object AppTypeResolver {

    @JvmStatic
    fun resolve(packageName: String?): ClientType {
        return if (packageName != null && packageName.contains("merchant")) ClientType.MERCHANT_B else ClientType.MERCHANT_C
    }

    @JvmStatic
    fun resolveClientType(packageName: String?): ClientType = resolve(packageName)
}
