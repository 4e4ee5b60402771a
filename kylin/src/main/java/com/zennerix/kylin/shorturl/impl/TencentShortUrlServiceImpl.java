/*
 * Shortens URLs through a QQ web endpoint, authenticated with the skey/uin session cookie taken
 * from QqService. Both create methods check the QQ login and reach create0; the single-URL form
 * wraps its argument in a one-element array. create0 sends the whole array in one GET request,
 * validates the status, retcode and result list, and pairs each short URL with the input at the
 * same index.
 */
package com.zennerix.kylin.shorturl.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennerix.kylin.core.service.QqService;
import com.zennerix.kylin.shorturl.ShortUrlException;
import com.zennerix.kylin.shorturl.ShortUrlService;
import com.zennerix.kylin.shorturl.ShortUrlType;
import com.zennerix.warcar.utils.JsonHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicHeader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class TencentShortUrlServiceImpl implements ShortUrlService {

    private static final Logger log = LoggerFactory.getLogger(TencentShortUrlServiceImpl.class);

    /**
     * One client built per bean and reused for every request made by create0.
     */
    private final HttpClient httpClient = HttpClientBuilder.create().build();

    private final QqService qqService;

    public TencentShortUrlServiceImpl(QqService qqService) {
        this.qqService = qqService;
    }

    @Override
    public String create(String beforeUrl) throws ShortUrlException {
        // With one input the batch map holds exactly one entry, so the first entry's value is the
        // answer.
        Map<String, String> map = create(new String[]{beforeUrl});
        if (MapUtils.isEmpty(map)) {
            throw new ShortUrlException("无法生成腾讯短链接，未知原因。");
        }
        return map.entrySet().iterator().next().getValue();
    }

    @Override
    public Map<String, String> create(String[] beforeUrls) throws ShortUrlException {
        // Checked before any request, because create0 authenticates with the QQ session cookie.
        if (!qqService.isLogin()) {
            throw new ShortUrlException("无法生成腾讯短链接，因为还没有登录QQ。");
        }
        return create0(beforeUrls);
    }

    @Override
    public ShortUrlType getType() {
        return ShortUrlType.Tencent;
    }

    private Map<String, String> create0(String[] urls) {
        if (ArrayUtils.isEmpty(urls))
            throw new ShortUrlException("无效的原始链接。");
        String url = "http://openmobile.qq.com/api/url_change?type=1&mType=qb_share&value=" + encodeUrls(urls);
        HttpGet get = new HttpGet(url);
        get.setHeader(new BasicHeader("Cookie", getCookie()));
        get.setHeader(new BasicHeader("Referer", "https://im.qq.com/"));
        try {
            // ShortUrlException is unchecked here and is not an IOException, so any thrown inside
            // this try passes the catch unchanged; only I/O failures are logged and replaced by a
            // generic message.
            HttpResponse response = httpClient.execute(get);
            int statusCode = response.getStatusLine().getStatusCode();
            // Only 200 is accepted; any other status, including other 2xx codes, fails without
            // reading the body.
            if (statusCode != 200) {
                throw new ShortUrlException("接口返回状态码：" + statusCode);
            }
            HttpEntity entity = response.getEntity();
            InputStream content = entity.getContent();
            List<String> lines = IOUtils.readLines(content, StandardCharsets.UTF_8);
            if (CollectionUtils.isEmpty(lines)) {
                throw new ShortUrlException("接口返回内容为空。");
            }
            StringBuilder str = new StringBuilder();
            // Lines are rejoined with newlines so the JSON parses as the server sent it, apart
            // from line endings.
            for (String line : lines) {
                str.append(line).append("\n");
            }
            JSONObject jsonObject = JSONObject.parseObject(str.toString());
            Integer retCode = jsonObject.getInteger("retcode");
            String msg = jsonObject.getString("msg");
            // A missing retcode counts as failure, as does any non-zero value.
            if (null == retCode || retCode != 0) {
                throw new ShortUrlException("接口未正常处理，返回错误信息：" + msg);
            }
            JSONObject result = jsonObject.getJSONObject("result");
            if (null == result) {
                throw new ShortUrlException("非正常的响应，result 节点为空。");
            }
            JSONArray list = result.getJSONArray("list");
            if (null == list || list.size() == 0) {
                throw new ShortUrlException("非正常的响应，list 节点为空。");
            }
            int size = list.size();
            // Results are matched to inputs by position, so the counts must agree or the pairing
            // would be wrong.
            if (urls.length != size) {
                throw new ShortUrlException("接口响应的结果长度 " + size + " 与预期不一致。");
            }
            Map<String, String> rst = new HashMap<>(size);
            // Duplicate inputs share one key: for ["a", "a"] the map ends with one entry holding
            // the second short URL.
            for (int i = 0; i < size; i++) {
                String shortUrl = list.getString(i);
                rst.put(urls[i], shortUrl);
            }
            return rst;
        } catch (IOException e) {
            log.error("create0: ", e);
            throw new ShortUrlException("接口返回异常。");
        } finally {
            // Hands the connection back to the client's pool, also when the body was not read.
            get.releaseConnection();
        }
    }

    /**
     * url 可能带着参数，直接拼接会有问题
     */
    private String encodeUrls(String[] urls) {
        // The array is serialized as a whole and then URL-encoded, so '?' and '&' inside the URLs
        // cannot split the outer query string.
        String str = JsonHelper.convert(urls);
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // do nothing
        }
        // Reached only if UTF-8 were unsupported, which the Java platform rules out, so callers
        // get the encoded form.
        return str;
    }

    private String getCookie() {
        Map<String, String> sessionCookie = qqService.getSessionCookie();
        String skey = sessionCookie.get("skey");
        String uin = sessionCookie.get("uin");
        // Both skey and uin are required; for skey "abc" and uin "o123" the header becomes
        // skey=abc;uin=o123;.
        if (StringUtils.isBlank(skey) || StringUtils.isBlank(uin)) {
            throw new ShortUrlException("QQ登录身份不完整。" + sessionCookie);
        }
        return "skey=" + skey + ";" + "uin=" + uin + ";";
    }

    public static void main(String[] args) {
        String[] value = new String[]{"1", "2"};
        System.out.println(JsonHelper.convert(value));
    }
}
