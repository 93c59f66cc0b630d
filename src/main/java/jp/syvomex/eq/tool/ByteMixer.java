/*
 * Folds any byte array into 16 bytes and scrambles them: short input is padded, long input is
 * folded, then each byte is rotated and XORed with another byte, in the order set by fixed index
 * tables.
 */
package jp.syvomex.eq.tool;

public class ByteMixer {
	
	public static byte[] mix(byte[] src){
		int[] shiftNo = {4,3,7,2,1,3,5,6,7,4,1,7,6,1,5,2};//回転数
		int[] horizontalNo = {5,2,6,0,4,10,12,14,15,11,7,3,1,13,8,9};//回転順番
		int[] shiftCond = {7,1,11,0,3,8,12,15,2,10,4,13,5,14,9,6};//回転量の算出元インデックス
		int[] exclusiveDisjunction = {12,15,5,9,7,6,0,13,14,3,4,8,2,10,1,11};//排他的論理和実行配列順番
		byte[] ret = new byte[16];
		
		// Null or empty input falls back to a fixed string.
		if(src==null || src.length==0) src = "yE9zoViD267XqJUd".getBytes();
		
		// 16バイト化
		int srcLength = src.length;
		if(srcLength<16){
			// 左詰設定
			int first;
			// 足りないデータは繰り返しと位置からデータを作成
			int dataIndex;
			for(int i=0;i<16;i++){
				if(i<srcLength){
					ret[i] = src[i];
				}else{
					// Padding mixes a repeated source byte with its position; with length 2 at
					// i=3, src[1]*3+3 is rotated left by 3.
					first = src[i%srcLength] * i + i;
					dataIndex = i%8;
					ret[i] = (byte) (first>>>(8-dataIndex)|first<<dataIndex);
				}
			}
			src = ret;
		}else if(srcLength>16){
			int tempData;
			// データが多い場合、データをシフトして作成
			for(int i=0;i<srcLength;i++){
				// シフトしながら16バイトにデータを詰め込む
				if(i<16){
					ret[i] = src[i];
				}else{
					// Bytes past 16 overwrite slot i%16 rather than combine with it.
					tempData = (src[i] + src[i%16]) * i;
					int dataIndex = i%8;
					ret[i%16] = (byte) (tempData>>>(8-dataIndex)|tempData<<dataIndex);
				}
			}
			src = ret;
		}
		
		//回漣処理(bit回転)
		int x = 0;//該当バイト列
		int y = 0;//シフト量
		int retSift = 0;//シフト結果
		
		for(int i=0;i<horizontalNo.length;i++){
			
			x = horizontalNo[i];
			
			// Adding 128 maps the signed byte to 0..255, so y is 0..7; -3 gives 125, so y=5.
			y = (src[shiftCond[x]]+128)%8;// シフト量算出(0～255まで変化するので、その変化量に対応するようにする)
			
			// シフト量算出
			if(shiftNo[x]<y){
				// 「算出元データ」＞「紐づいたインデックスが保持する乱数」の場合は右シフトを行う
				retSift = (src[x]>>>(y-shiftNo[x]))|(src[x]<<(8-(y-shiftNo[x])));
				src[x] = (byte) (retSift);
				
			}else if(shiftNo[x]>y){
				// 「算出元データ」＜「紐づいたインデックスが保持する乱数」の場合は左シフトを行う
				retSift	= (src[x]<<(shiftNo[x]-y))|(src[x]>>>(8-(shiftNo[x]-y)));
				src[x] = (byte) (retSift);
				
			}
			// 排他的論理和実行(縦移動データ取得)
			// ※同じデータが連続になる事とシフトのみでは固定されるデータを回避する
			src[x] = (byte) (src[x]^src[exclusiveDisjunction[x]]);
		}
		
		// With exactly 16 input bytes no copy is made, so the caller's array is changed in place.
		return src;
	}
}
