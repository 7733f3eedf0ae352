// Stand-in for WebLogic's ServletOutputStreamImpl, the host's class, which is not rebuilt here: a
// ServletOutputStream that writes into the given stream, by Spring's DelegatingServletOutputStream.
package weblogic.servlet.internal;

import java.io.OutputStream;

import org.springframework.mock.web.DelegatingServletOutputStream;

/**
 * <p>Description: 替身类，写入给定的OutputStream。</p>
 */

public class ServletOutputStreamImpl extends DelegatingServletOutputStream {

  public ServletOutputStreamImpl(OutputStream outputStream) {
    super(outputStream);
  }
}
