package unnamed

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.dratetia.studentmobilesim.data.bean.STSBean

/** OSS credentials from STS: the SDK asks whenever it needs a token, and callback fetches one. */
class CredentialProvider(private val callback: () -> STSBean) : OSSFederationCredentialProvider() {
    override fun getFederationToken(): OSSFederationToken {
        val sts = callback()
        return OSSFederationToken(sts.accessId, sts.accessSecret, sts.securityToken, sts.expiration)
    }
}
