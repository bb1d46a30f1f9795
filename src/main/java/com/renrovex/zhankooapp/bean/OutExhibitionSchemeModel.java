/*
 * Response holder with a result code and a list of fee options, each a non-static nested class of
 * public fields.
 */
package com.renrovex.zhankooapp.bean;

import java.util.List;

/**
 * 展会方案收费
 */
public class OutExhibitionSchemeModel {
    public int ErrorCode;// 错误码，如果成功，返回0。否则，返回对应的错误码
    
    /**
     * OutMyRegisterExhibitionListModel also uses the nested ExhibitionFeeModels class, so changing
     * its fields affects both holders.
     */
    public List<ExhibitionFeeModels> ExhibitionFeeModels;
    
    /**
     * 收费选项
     */
    public class ExhibitionFeeModels
    {
      //本次会议，可选收费项目中，发起者是否选中该项目
      public boolean IsCheck;
      //收费项目Id
      public int Id;
      //货币类型
      public int CurrencyType;
      //收费金额
      public int Fee;
      //方案类型id
      public int SchellType;
      //收费项目展馆类型
      public int ShellSchemeType;
      //备注
      public String Details;
    }
}
