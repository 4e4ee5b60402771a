/*
 * Builds URL strings from a Domain: getSchema gives the protocol name, "://" and the host, and the
 * other two methods extend that prefix.
 */
package com.zennerix.kylin.utils;

import com.zennerix.kylin.core.entity.Domain;
import com.zennerix.kylin.core.entity.Protocol;

import org.apache.commons.lang.StringUtils;

public class DomainUtils {

    /**
     * 获得完整的 url 地址。
     * @param domain
     * @return
     */
    public static String getWholeUrl(Domain domain) {
        StringBuilder s = new StringBuilder(getSchema(domain));
        String checkUri = domain.getUri();
        // A blank uri leaves only the schema; otherwise the uri is appended as-is, with no slash
        // added.
        if (StringUtils.isNotBlank(checkUri)) {
            s.append(checkUri);
        }
        return s.toString();
    }

    /**
     * 获得协议及域名。
     * @param domain
     * @return
     */
    public static String getSchema(Domain domain) {
        return Protocol.of(domain.getProtocol()).getName() + "://" + domain.getDomain();
    }

    /**
     * 添加完整的 url 地址到域名后面
     * @param domain
     * @param uri
     * @return
     */
    public static String append(Domain domain, String uri) {
        String schema = getSchema(domain);
        StringBuilder result = new StringBuilder(schema);
        if (!StringUtils.startsWith(uri, "/")) {
            result.append("/");
        }
        result.append(uri);
        return result.toString();
    }
}
