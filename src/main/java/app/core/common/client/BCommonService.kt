package app.core.common.client

/** A bridge service of the merchant modules, handed to BCommonManager when it is created. */
interface BCommonService
