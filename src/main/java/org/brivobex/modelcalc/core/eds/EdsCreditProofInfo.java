package org.brivobex.modelcalc.core.eds;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * 履约能力证明请求信息的数据对象。
 *
 */
@Data
public final class EdsCreditProofInfo {
  
  // 数据的md5值
  private String md5;
  
  /**
   * 静态的履约能力证明。
   */
  private String proof;
  
  /**
   * 客户端在输入数据时使用的随机因子。
   */
  private long factor;
  
  /**
   * 上传时间。
   */
  @JsonProperty("timeStamp")
  private long uploadedTimestamp;

}
