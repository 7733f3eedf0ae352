/*
 * A request factory that builds the host's ServletRequestImpl through its socket constructor.
 */
package weblogic.servlet.internal;

import javax.servlet.http.HttpServletRequest;

import com.hynnet.filter.HttpServletRequestUtil;

/**
 * <p>Description: Weblogic 8.1.00的工具类，用ServletRequestImpl(MuxableSocketHTTP)生成request对象。</p>
 */

public class Weblogic100ServletRequestUtil implements HttpServletRequestUtil {

  /**
   * 获得新的ServletRequestImpl对象，不关联Socket。
   * @return HttpServletRequest
   */
  public HttpServletRequest getNewRequest() {
    // The cast names the socket constructor for the null argument, so the request is made with no
    // socket attached.
    return new ServletRequestImpl((MuxableSocketHTTP)null);
  }
}
