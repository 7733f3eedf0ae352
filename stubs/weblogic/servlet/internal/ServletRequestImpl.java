// Stand-in for WebLogic's ServletRequestImpl, the host's class, which is not rebuilt here: only the members that
// this library calls, over Spring's MockHttpServletRequest.
package weblogic.servlet.internal;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;

import org.springframework.mock.web.MockHttpServletRequest;

/**
 * <p>Description: 替身类，请求行由setFirstLine解析，其余值由MockHttpServletRequest保存。</p>
 */

public class ServletRequestImpl extends MockHttpServletRequest {

  WebAppServletContext m_objContext = null;

  ServletResponseImpl m_objResponse = null;

  String m_strQueryCharacterEncoding = null;

  String m_strExtraQueryString = null;

  boolean m_bParsePost = false;

  boolean m_bPostParamsParsed = false;

  public ServletRequestImpl() {
  }

  public ServletRequestImpl(MuxableSocketHTTP socket) {
  }

  /**
   * 解析请求行，如"GET /app/page.jsp?id=3 HTTP/1.1"，设置方法、URI、查询串及其参数和协议。
   * @param firstLine String 请求行
   */
  public void setFirstLine(String firstLine) {
    int l_iFirstSpace = firstLine.indexOf(' ');
    int l_iLastSpace = firstLine.lastIndexOf(' ');
    String l_strUri = firstLine.substring(l_iFirstSpace + 1, l_iLastSpace);
    int l_iQuery = l_strUri.indexOf('?');
    String l_strQuery = l_iQuery < 0 ? null : l_strUri.substring(l_iQuery + 1);

    setMethod(firstLine.substring(0, l_iFirstSpace));
    setRequestURI(l_iQuery < 0 ? l_strUri : l_strUri.substring(0, l_iQuery));
    setQueryString(l_strQuery);
    setProtocol(firstLine.substring(l_iLastSpace + 1));
    removeAllParameters();
    if (l_strQuery != null) {
      for (String l_strPair : l_strQuery.split("&")) {
        if (l_strPair.length() > 0) {
          String[] l_arrPair = l_strPair.split("=", 2);
          addParameter(decode(l_arrPair[0]), l_arrPair.length > 1 ? decode(l_arrPair[1]) : "");
        }
      }
    }
  }

  private String decode(String text) {
    try {
      return URLDecoder.decode(text, m_strQueryCharacterEncoding == null ? "UTF-8" : m_strQueryCharacterEncoding);
    }
    catch (UnsupportedEncodingException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * 以给定的名称和值替换全部请求头。
   */
  public void setHeaderArrayList(ArrayList names, ArrayList values) {
    for (String l_strName : Collections.list(getHeaderNames())) {
      removeHeader(l_strName);
    }
    for (int i = 0; i < names.size(); i++) {
      addHeader((String)names.get(i), values.get(i));
    }
  }

  public void setContext(WebAppServletContext context) {
    m_objContext = context;
  }

  public void setResponse(ServletResponseImpl response) {
    m_objResponse = response;
  }

  public void setQueryCharacterEncoding(String encoding) {
    m_strQueryCharacterEncoding = encoding;
  }

  public void setExtraQueryString(String extraQueryString) {
    m_strExtraQueryString = extraQueryString;
  }

  public void setParsePost(boolean parsePost) {
    m_bParsePost = parsePost;
  }

  public void setPostParamsParsed(boolean postParamsParsed) {
    m_bPostParamsParsed = postParamsParsed;
  }
}
