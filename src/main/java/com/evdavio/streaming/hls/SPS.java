/*
 * Parses an H.264 sequence parameter set NAL unit bit by bit into public fields, and builds
 * modified copies of it. The constructor walks the syntax in order through getU, uev and sev,
 * which all advance one shared bit cursor, pos, over data. Profile-dependent chroma fields and
 * scaling lists are read only to keep the cursor aligned, while the bit positions of the width and
 * height fields are recorded. getWidth and getHeight derive the picture size from the parsed
 * fields, and rotate uses the recorded positions to swap the width and height code words in a new
 * array. The static cropFrame works on raw bytes without an instance: it re-walks the syntax with
 * stateless position helpers, then rebuilds the unit through BitStream with new cropping values.
 */
package com.evdavio.streaming.hls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SPS {
    /**
     * data is read most significant bit first, and pos is the absolute index of the next bit to
     * read; only getBit advances it, so every reader shares this one cursor.
     */
    private byte[] data;
    private int pos;

    /**
     * The fields below are filled in bitstream order; a field whose presence flag is 0, or which
     * comes after the point where parsing stopped, keeps the default 0.
     */
    public int forbidden_zero_bit;//f(1)
    public int nal_ref_idc;//u(2)
    public int nal_unit_type; //u(5)
    public int profile_idc;//u(8);
    public int constraint_set0_flag;//u(1)
    public int constraint_set1_flag;//u(1)
    public int constraint_set2_flag;//u(1)
    public int constraint_set3_flag;//u(1)
    public int constraint_set4_flag;//u(1)
    public int constraint_set5_flag;//u(1)
    public int reserved_zero_2bits;//u(2)
    public int level_idc;//u(8)
    public int seq_parameter_set_id; //ue(1);
    public int log2_max_frame_num_minus4; //ue(1)
    public int pict_order_cnt_type; //ue(1)
    public int log2_max_pic_order_cnt_lsb_minus4;//ue(1) 范围[0-12]
    public int delta_pic_order_always_zero_flag;//u(1)
    /*
     * 通过offset_for_top_to_bottom_field 和offset_for_non_ref_pic值可以调整参考帧的使用顺序
     */
    public int offset_for_non_ref_pic;//se(1)
    public int offset_for_top_to_bottom_field;//se(1)
    public int num_ref_frames_in_pic_order_cnt_cycle;//ue(1)
    /**
     * Allocated only when pict_order_cnt_type is 1, so it stays null for the other types.
     */
    public int[] offset_for_ref_frame;//se(1) num_ref_frames_in_pic_order_cnt_cycle
    public int max_num_ref_frames;//ue(1) 用于解码过程，如果满了，应该采用滑动窗机制
    public int gaps_in_frame_num_value_allowed_flag;//u(1)
    //mb 是 macroblock的缩写，一个MB = 16*16像素
    private int pic_width_in_mbs_minus1_pos;//这个位置数据暂时保存，以后用来旋转画面
    public int pic_width_in_mbs_minus1; //ue(1) 用于解码，视频宽度=（pic_width_in_mbs_minus1 +1 ）*16
    private int pic_height_in_map_units_minus1_pos;//这个位置数据暂时保存，以后用来旋转画面
    public int pic_height_in_map_units_minus1; //ue(1) 用于解码，视频高度=（pic_height_in_map_units_minus1 +1 ）*16
    private int pic_height_in_map_units_minus1_end_pos;//用于计算pic_height_in_map_units_minus1这个值的长度，用于整个子节缓冲区长度，以及旋转画面
    public int frame_mbs_only_flag;//u(1) 用于解码，场编码暂时不管
    public int mb_adaptive_frame_field_flag; //u(1) frame_mbs_only_flag ==0 才需要编码该标记
    public int direct_8x8_inference_flag;//u(1)主要是B帧解码
    public int frame_cropping_flag;//u(1)
    public int frame_crop_left_offset;//ue(1)
    public int frame_crop_right_offset;//ue(1)
    public int frame_crop_top_offset;//ue(1)
    public int frame_crop_bottom_offset;//ue(1)

    public int vui_prameters_present_flag;//u(1)

    public int aspect_ratio_info_present_flag;//u(1)
    public int aspect_ratio_idc;//u(8) 长宽比 aspect_ratio_info_present_flag==1
    public int sar_width;//u(16) aspect_ratio_idc==255
    public int sar_height;//u(16) aspect_ratio_idc==255

    public int overscan_info_present_flag;//u(1)

    public int overscan_appropriate_flag;//u(1) overscan_info_present_flag==1

    public int video_signal_type_present_flag;//u(1)

    public int video_format;//u(3) video_signal_type_present_flag==1
    public int video_full_range_flag;//u(1) video_signal_type_present_flag==1
    public int colour_description_present_flag;//u(1) video_signal_type_present_flag==1
    public int colour_primaries;//u(8) colour_description_present_flag==1
    public int transfer_characteristics;//u(8) colour_description_present_flag==1
    public int matrix_coefficients;//u(8) colour_description_present_flag==1

    public int chroma_loc_info_present_flag;//u(1)
    public int chroma_sample_loc_type_top_field;//ue(1) chroma_loc_info_present_flag==1
    public int chroma_sample_loc_type_bottom_field;//ue(1) chroma_loc_info_present_flag==1

    public int timing_info_present_flag;//u(1)
    /**
     * Read with getU(32) into a signed int, so a stored value of 2^31 or more comes out negative.
     */
    public int num_units_in_tick;//u(32) timing_info_present_flag==1
    public int time_scale;//u(32)timing_info_present_flag==1
    public int fixed_frame_rate_flag;//u(1) timing_info_present_flag==1

    public int nal_hrd_parameters_present_flag;//u(1)
    public int vcl_hrd_parameters_present_flag;//u(1)
    public int low_delay_hrd_flag;//u(1) nal_hrd_parameters_present_flag||vcl_hrd_parameters_present_flag ==1

    public int pic_struct_present_flag;//u(1)

    public int bitstream_restriction_flag;//u(1)
    public int motion_vectors_over_pic_boundaries_flag;//u(1) bitstream_restriction_flag==1
    public int max_bytes_per_pic_denom;//ue(1) bitstream_restriction_flag==1
    public int max_bits_per_mb_denom;//ue(1) bitstream_restriction_flag==1
    public int log2_max_mv_length_horizontal;//ue(1) bitstream_restriction_flag==1
    public int log2_max_mv_length_vertical;//ue(1) bitstream_restriction_flag==1
    public int max_num_reorder_frames;//ue(1) bitstream_restriction_flag==1
    public int max_dec_frame_buffering;//ue(1) bitstream_restriction_flag==1

    /**
     * data must begin at the one-byte NAL header, because the first three reads take the header
     * bits. Any exception, such as reading past the end of data, is caught and printed, so the
     * object is still built with the fields parsed up to that point.
     */
    public SPS(byte[] data){
        this.data = data;
        try {
            forbidden_zero_bit = getU(1);
            nal_ref_idc = getU(2);
            nal_unit_type = getU(5);
            profile_idc = getU(8);
            constraint_set0_flag = getU(1);
            constraint_set1_flag = getU(1);
            constraint_set2_flag = getU(1);
            constraint_set3_flag = getU(1);
            constraint_set4_flag = getU(1);
            constraint_set5_flag = getU(1);
            reserved_zero_2bits = getU(2);
            level_idc = getU(8);
            seq_parameter_set_id = uev();
            // This block is read only to move pos forward; apart from chroma_format_idc, its
            // values are discarded. The loop checks 8 scaling-list flags, or 12 when
            // chroma_format_idc is 3, and the first 6 lists have 16 entries while the rest have
            // 64.
            if(hasChromaInfo(profile_idc)){
                int chroma_format_idc = uev();
                if(chroma_format_idc==3){
                    getU(1);//separate_colour_plane_flag
                }
                uev();//bit_depth_luma_minus8
                uev();//bit_depth_chroma_minus8
                getU(1);//qpprime_y_zero_transform_bypass_flag
                int seq_scaling_matrix_present_flag = getU(1);
                if(seq_scaling_matrix_present_flag==1){
                    for (int i = 0; i < ((chroma_format_idc!=3)?8:12); i++) {
                        if(getU(1)==1){//seq_scaling_list_present_flag
                            skipScalingList(i<6?16:64);
                        }
                    }
                }
            }
            log2_max_frame_num_minus4 = uev();
            pict_order_cnt_type = uev();
            if(pict_order_cnt_type==0){
                log2_max_pic_order_cnt_lsb_minus4 = uev();
            }else if(pict_order_cnt_type==1){
                delta_pic_order_always_zero_flag = getU(1);

                offset_for_non_ref_pic = sev();
                offset_for_top_to_bottom_field = sev();
                num_ref_frames_in_pic_order_cnt_cycle = uev();
                //每个offset_for_ref_frame至少占1位，数量不能超过剩余的位数
                if(num_ref_frames_in_pic_order_cnt_cycle < 0
                        || num_ref_frames_in_pic_order_cnt_cycle > data.length*8L - pos){
                    // The multiplication uses a long so that a large data array cannot overflow
                    // the bit count. Throwing here lands in the catch below, so
                    // offset_for_ref_frame stays null and the later fields stay 0.
                    throw new IllegalArgumentException("num_ref_frames_in_pic_order_cnt_cycle out of range: "+num_ref_frames_in_pic_order_cnt_cycle);
                }
                offset_for_ref_frame = new int[num_ref_frames_in_pic_order_cnt_cycle];
                for (int i = 0; i < num_ref_frames_in_pic_order_cnt_cycle; i++) {
                    offset_for_ref_frame[i] = sev();
                }
            }
            max_num_ref_frames = uev();
            gaps_in_frame_num_value_allowed_flag = getU(1);

            // The cursor is recorded before each read, so the length of the width code word is the
            // height start minus the width start, and the length of the height code word is the
            // end position minus the height start.
            pic_width_in_mbs_minus1_pos = pos;//这个位置数据暂时保存，以后用来旋转画面才有用
            pic_width_in_mbs_minus1 = uev();
            pic_height_in_map_units_minus1_pos = pos;//这个位置数据暂时保存，以后用来旋转画面才有用
            pic_height_in_map_units_minus1 = uev();
            pic_height_in_map_units_minus1_end_pos = pos;//pic_height_in_map_units_minus1终结位置，用来计算pic_height_in_map_units_minus1这个值的长度

            // When this flag is 0, the height counts map units of two field rows; getHeight
            // doubles it through k.
            frame_mbs_only_flag = getU(1);
            if(frame_mbs_only_flag==0){
                mb_adaptive_frame_field_flag = getU(1);
            }
            direct_8x8_inference_flag = getU(1);
            frame_cropping_flag = getU(1);
            if(frame_cropping_flag==1){
                frame_crop_left_offset = uev();
                frame_crop_right_offset = uev();
                frame_crop_top_offset = uev();
                frame_crop_bottom_offset = uev();
            }
            // The VUI fields are read in syntax order. HRD values go into locals that are then
            // dropped, because they are read only to move pos past them.
            vui_prameters_present_flag = getU(1);
            if(vui_prameters_present_flag==1){
                aspect_ratio_info_present_flag = getU(1);
                if(aspect_ratio_info_present_flag==1){
                    aspect_ratio_idc = getU(8);
                    // 255 selects an explicit sample aspect ratio, given by the two 16-bit fields
                    // that follow; other values carry no extra bits.
                    if(aspect_ratio_idc==255){
                        sar_width = getU(16);
                        sar_height = getU(16);
                    }
                }
                overscan_info_present_flag = getU(1);
                if(overscan_info_present_flag==1){
                    overscan_appropriate_flag = getU(1);
                }
                video_signal_type_present_flag = getU(1);
                if(video_signal_type_present_flag==1){
                    video_format = getU(3);
                    video_full_range_flag = getU(1);
                    colour_description_present_flag = getU(1);
                    if(colour_description_present_flag==1){
                        colour_primaries = getU(8);
                        transfer_characteristics= getU(8);
                        matrix_coefficients = getU(8);
                    }
                }
                chroma_loc_info_present_flag = getU(1);
                if(chroma_loc_info_present_flag==1){
                    chroma_sample_loc_type_top_field = uev();
                    chroma_sample_loc_type_bottom_field = uev();
                }
                timing_info_present_flag = getU(1);
                if(timing_info_present_flag==1){
                    num_units_in_tick = getU(32);
                    time_scale = getU(32);
                    fixed_frame_rate_flag = getU(1);
                }
                nal_hrd_parameters_present_flag = getU(1);
                // Each HRD block holds cpb_cnt_minus1+1 entries of two ue(v) values and one flag,
                // followed by four 5-bit length fields. The NAL block and the VCL block share this
                // layout.
                if(nal_hrd_parameters_present_flag==1){
                    int cpb_cnt_minus1 = uev();
                    int bit_rate_scale = getU(4);
                    int cpb_size_scale = getU(4);
                    for (int i = 0; i <= cpb_cnt_minus1; i++) {
                        int bit_rate_value_minus1 = uev();
                        int cpb_size_value_minus1 = uev();
                        int cbr_flag = getU(1);
                    }
                    int initial_cpb_removal_delay_length_minus1 = getU(5);
                    int cpb_removal_delay_length_minus1 = getU(5);
                    int dpb_output_delay_length_minus1 = getU(5);
                    int time_offset_length = getU(5);
                }
                vcl_hrd_parameters_present_flag = getU(1);
                if(vcl_hrd_parameters_present_flag==1){
                    int cpb_cnt_minus1 = uev();
                    int bit_rate_scale = getU(4);
                    int cpb_size_scale = getU(4);
                    for (int i = 0; i <= cpb_cnt_minus1; i++) {
                        int bit_rate_value_minus1 = uev();
                        int cpb_size_value_minus1 = uev();
                        int cbr_flag = getU(1);
                    }
                    int initial_cpb_removal_delay_length_minus1 = getU(5);
                    int cpb_removal_delay_length_minus1 = getU(5);
                    int dpb_output_delay_length_minus1 = getU(5);
                    int time_offset_length = getU(5);
                }

                //默认应该为0
                if(nal_hrd_parameters_present_flag==1||vcl_hrd_parameters_present_flag==1){
                    // low_delay_hrd_flag is read once, after both HRD blocks, and only if at least
                    // one of them is present.
                    low_delay_hrd_flag = getU(1);
                }
                pic_struct_present_flag = getU(1);
                bitstream_restriction_flag = getU(1);
                if(bitstream_restriction_flag==1){
                    motion_vectors_over_pic_boundaries_flag = getU(1);
                    max_bytes_per_pic_denom = uev();
                    max_bits_per_mb_denom = uev();
                    log2_max_mv_length_horizontal = uev();
                    log2_max_mv_length_vertical = uev();
                    max_num_reorder_frames = uev();
                    max_dec_frame_buffering = uev();
                }
            }
            // Prints the total bit count and the bits consumed, for example "256 : 243"; the
            // difference is the number of bits left after the parsed fields.
            System.out.println(data.length*8+" : "+pos);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Width is macroblocks times 16, minus 2 pixels per crop unit on each side. Example:
     * pic_width_in_mbs_minus1 119 with no cropping gives 120*16 = 1920.
     */
    public int getWidth(){
        if(frame_cropping_flag==1){
            return (pic_width_in_mbs_minus1+1)*16 - frame_crop_left_offset*2-frame_crop_right_offset*2;
        }else{
            return (pic_width_in_mbs_minus1+1)*16;
        }
    }

    /**
     * k is 1 for frame-only coding and 2 otherwise, and a vertical crop unit is 2*k rows whatever
     * the chroma format. Example: pic_height_in_map_units_minus1 67, frame_mbs_only_flag 1 and
     * frame_crop_bottom_offset 4 give 68*16 - 4*2 = 1080.
     */
    public int getHeight(){
        int k = 2;
        if(frame_mbs_only_flag==1){
            k = 1;
        }
        if(frame_cropping_flag==1){
            return k*(pic_height_in_map_units_minus1+1)*16 - frame_crop_top_offset*2*k-frame_crop_bottom_offset*2*k;
        }else{
            return k*(pic_height_in_map_units_minus1+1)*16 ;
        }
    }

    @Override
    public String toString() {
        // The output lists only fields whose presence conditions hold, using the same branches as
        // the parse. The constraint flags and reserved bits are not printed.
        StringBuilder sb = new StringBuilder();
        sb.append("\nSPS:{");
        sb.append("\n\t").append("forbidden_zero_bit:").append(this.forbidden_zero_bit);
        sb.append(",\n\t").append("nal_ref_idc:").append(this.nal_ref_idc);
        sb.append(",\n\t").append("nal_unit_type:").append(this.nal_unit_type);
        sb.append(",\n\t").append("profile_idc:").append(this.profile_idc);
        sb.append(",\n\t").append("level_idc:").append(this.level_idc);
        sb.append(",\n\t").append("seq_parameter_set_id:").append(this.seq_parameter_set_id);
        sb.append(",\n\t").append("log2_max_frame_num_minus4:").append(this.log2_max_frame_num_minus4);
        sb.append(",\n\t").append("pict_order_cnt_type:").append(this.pict_order_cnt_type);
        if(pict_order_cnt_type==0){
            sb.append(",\n\t").append("log2_max_pic_order_cnt_lsb_minus4:").append(this.log2_max_pic_order_cnt_lsb_minus4);
        }else if(pict_order_cnt_type==1){
            sb.append(",\n\t").append("delta_pic_order_always_zero_flag:").append(this.delta_pic_order_always_zero_flag);
            sb.append(",\n\t").append("offset_for_non_ref_pic:").append(this.offset_for_non_ref_pic);
            sb.append(",\n\t").append("offset_for_top_to_bottom_field:").append(this.offset_for_top_to_bottom_field);
            sb.append(",\n\t").append("num_ref_frames_in_pic_order_cnt_cycle:").append(this.num_ref_frames_in_pic_order_cnt_cycle);
            sb.append(",\n\t").append("offset_for_ref_frame:[");
            // A comma follows every element, the last one included, and then the closing bracket.
            for(int p:offset_for_ref_frame){
                sb.append(p).append(",");
            }
            sb.append("]");
        }
        sb.append(",\n\t").append("max_num_ref_frames:").append(this.max_num_ref_frames);
        sb.append(",\n\t").append("gaps_in_frame_num_value_allowed_flag:").append(this.gaps_in_frame_num_value_allowed_flag);
        sb.append(",\n\t").append("pic_width_in_mbs_minus1:").append(this.pic_width_in_mbs_minus1);
        sb.append(",\n\t").append("pic_height_in_map_units_minus1:").append(this.pic_height_in_map_units_minus1);
        sb.append(",\n\t").append("frame_mbs_only_flag:").append(this.frame_mbs_only_flag);
        if(frame_mbs_only_flag==0){
            sb.append(",\n\t").append("mb_adaptive_frame_field_flag:").append(this.mb_adaptive_frame_field_flag);
        }
        sb.append(",\n\t").append("direct_8x8_inference_flag:").append(this.direct_8x8_inference_flag);
        sb.append(",\n\t").append("frame_cropping_flag:").append(this.frame_cropping_flag);
        if(frame_cropping_flag==1){
            sb.append(",\n\t").append("frame_crop_left_offset:").append(this.frame_crop_left_offset);
            sb.append(",\n\t").append("frame_crop_right_offset:").append(this.frame_crop_right_offset);
            sb.append(",\n\t").append("frame_crop_top_offset:").append(this.frame_crop_top_offset);
            sb.append(",\n\t").append("frame_crop_bottom_offset:").append(this.frame_crop_bottom_offset);
        }
        sb.append(",\n\t").append("vui_prameters_present_flag:").append(this.vui_prameters_present_flag);
        if(vui_prameters_present_flag==1){
            sb.append(",\n\t").append("aspect_ratio_info_present_flag:").append(this.aspect_ratio_info_present_flag);
            if(aspect_ratio_info_present_flag==1){
                sb.append(",\n\t").append("aspect_ratio_idc:").append(this.aspect_ratio_idc);
                if(aspect_ratio_idc==255){
                    sb.append(",\n\t").append("sar_width:").append(this.sar_width);
                    sb.append(",\n\t").append("sar_height:").append(this.sar_height);
                }
            }
            sb.append(",\n\t").append("overscan_info_present_flag:").append(this.overscan_info_present_flag);
            if(overscan_info_present_flag==1){
                sb.append(",\n\t").append("overscan_appropriate_flag:").append(this.overscan_appropriate_flag);
            }
            sb.append(",\n\t").append("video_signal_type_present_flag:").append(this.video_signal_type_present_flag);
            if(video_signal_type_present_flag==1){
                sb.append(",\n\t").append("video_format:").append(this.video_format);
                sb.append(",\n\t").append("video_full_range_flag:").append(this.video_full_range_flag);
                sb.append(",\n\t").append("colour_description_present_flag:").append(this.colour_description_present_flag);
                if(colour_description_present_flag==1){
                    sb.append(",\n\t").append("colour_primaries:").append(this.colour_primaries);
                    sb.append(",\n\t").append("transfer_characteristics:").append(this.transfer_characteristics);
                    sb.append(",\n\t").append("matrix_coefficients:").append(this.matrix_coefficients);
                }
            }
            sb.append(",\n\t").append("chroma_loc_info_present_flag:").append(this.chroma_loc_info_present_flag);
            if(chroma_loc_info_present_flag==1){
                sb.append(",\n\t").append("chroma_sample_loc_type_top_field:").append(this.chroma_sample_loc_type_top_field);
                sb.append(",\n\t").append("chroma_sample_loc_type_bottom_field:").append(this.chroma_sample_loc_type_bottom_field);
            }
            sb.append(",\n\t").append("timing_info_present_flag:").append(this.timing_info_present_flag);
            if(timing_info_present_flag==1){
                sb.append(",\n\t").append("num_units_in_tick:").append(this.num_units_in_tick);
                sb.append(",\n\t").append("time_scale:").append(this.time_scale);
                sb.append(",\n\t").append("fixed_frame_rate_flag:").append(this.fixed_frame_rate_flag);
            }
            sb.append(",\n\t").append("nal_hrd_parameters_present_flag:").append(this.nal_hrd_parameters_present_flag);
            sb.append(",\n\t").append("vcl_hrd_parameters_present_flag:").append(this.vcl_hrd_parameters_present_flag);

            if(this.nal_hrd_parameters_present_flag==1||this.vcl_hrd_parameters_present_flag==1){
                sb.append(",\n\t").append("low_delay_hrd_flag:").append(this.low_delay_hrd_flag);
            }
            sb.append(",\n\t").append("pic_struct_present_flag:").append(this.pic_struct_present_flag);
            sb.append(",\n\t").append("bitstream_restriction_flag:").append(this.bitstream_restriction_flag);
            if(bitstream_restriction_flag==1){
                sb.append(",\n\t").append("motion_vectors_over_pic_boundaries_flag:").append(this.motion_vectors_over_pic_boundaries_flag);
                sb.append(",\n\t").append("max_bytes_per_pic_denom:").append(this.max_bytes_per_pic_denom);
                sb.append(",\n\t").append("max_bits_per_mb_denom:").append(this.max_bits_per_mb_denom);
                sb.append(",\n\t").append("log2_max_mv_length_horizontal:").append(this.log2_max_mv_length_horizontal);
                sb.append(",\n\t").append("log2_max_mv_length_vertical:").append(this.log2_max_mv_length_vertical);
                sb.append(",\n\t").append("max_num_reorder_frames:").append(this.max_num_reorder_frames);
                sb.append(",\n\t").append("max_dec_frame_buffering:").append(this.max_dec_frame_buffering);
            }
        }
        sb.append("\n}");
        return sb.toString();
    }


    //指数哥伦布解码，isSev为true时按有符号映射
    private int ev(boolean isSev){
        // Decodes an Exp-Golomb code word. It counts leading zero bits, consumes the terminating
        // 1, reads that many more bits after an implicit leading 1, and subtracts 1. Example:
        // 00111 gives clz 2, num 1 then 3 then 7, result 6. If no 1 bit follows, getBit runs past
        // the array and throws.
        int clz = 0;
        while(getBit()==0){
            clz++;
        }
        int num = 1;
        for (int i = 0; i < clz; i++) {
            num = num*2 + getBit();
        }
        num--;
        // The signed mapping turns odd code numbers positive and even ones negative: 1 gives +1, 2
        // gives -1, 5 gives +3 and 6 gives -3.
        if(isSev){
            num = (num+1)/2* ((num%2==0)?-1:1);
        }
        return num;
    }

    private int uev(){
        return ev(false);
    }

    private int sev(){
        return ev(true);
    }

    //这些profile在seq_parameter_set_id之后带有色度格式、位深和缩放矩阵字段
    private static boolean hasChromaInfo(int profile_idc){
        // The constructor and cropFrame both use this test, so they agree on whether the chroma
        // and scaling-matrix block is present.
        return profile_idc==100||profile_idc==110||profile_idc==122||profile_idc==244||profile_idc==44
                ||profile_idc==83||profile_idc==86||profile_idc==118||profile_idc==128
                ||profile_idc==138||profile_idc==139||profile_idc==134||profile_idc==135;
    }

    //跳过一个scaling_list
    private void skipScalingList(int size){
        // A delta is read only while nextScale is nonzero. Once a delta brings nextScale to 0, the
        // remaining entries reuse lastScale and consume no bits. Example: lastScale 8 and delta -8
        // give (8-8+256)%256 = 0, so later iterations read nothing. Adding 256 keeps the remainder
        // non-negative for negative deltas.
        int lastScale = 8, nextScale = 8;
        for (int j = 0; j < size; j++) {
            if(nextScale!=0){
                nextScale = (lastScale + sev() + 256)%256;
            }
            lastScale = (nextScale==0)?lastScale:nextScale;
        }
    }

    //跳过一个scaling_list，返回之后的位置
    private static int skipScalingList(byte[] par,int pos,int size){
        // This does the same walk as the instance version but on an explicit cursor. It decodes
        // the delta as ue(v), maps it to a signed value the same way ev does, and returns the
        // position after the list.
        int lastScale = 8, nextScale = 8;
        for (int j = 0; j < size; j++) {
            if(nextScale!=0){
                int k = uev(par,pos);
                int delta = (k+1)/2*((k%2==0)?-1:1);
                pos += uevp(par,pos);
                nextScale = (lastScale + delta + 256)%256;
            }
            lastScale = (nextScale==0)?lastScale:nextScale;
        }
        return pos;
    }

    /**
     * Assembles bitCnt bits most significant first, so bits 101 give 5. With 32 bits the doubling
     * wraps in int arithmetic.
     */
    private int getU(int bitCnt) {
        int num = 0;
        for (int i = 0;i < bitCnt;i++){
            num = num*2+getBit();
        }
        return num;
    }

    /**
     * Bit 0 of the stream is the top bit of byte 0. Example: pos 10 is byte 1 with mask 1<<5,
     * which is 0x20.
     */
    private int getBit() {
        int bit = 0;
        int p = pos/8;
        int m = pos%8;
        bit = (data[p]&(1<<(7-m)))==0?0:1;
        pos++;
        return bit;
    }

    /**
     * 按ue(v)编码一个无符号数
     * @param a ue number
     * @return 编码后的各个位，高位在前
     */
    private static int[] getUev(int a){
        // Builds the ue(v) bit pattern: n-1 zeros followed by the n bits of a+1. Example: 3
        // becomes a=4 and n=3, so the array has 5 entries and ptr runs 2, 1, 0, filling r[4]=0,
        // r[3]=0 and r[2]=1, which gives 00100.
        if(a==0) return new int[]{1};
        a++;
        // a一共占用的bit数
        int n=32-Integer.numberOfLeadingZeros(a);
        int[] r=new int[(n-1)*2+1];
        int ptr=n-1;
        while(true){
            // 前n-1位为前导0，这里只需要从低位开始填入后n位
            r[ptr+(n-1)]=a&1;
            a>>>=1;
            // The loop stops after all n bits of a are written; the leading entries keep their
            // default 0.
            if(a==0||--ptr<0)break;
        }
        return r;
    }
    /*
     * 交换NAL中宽、高两个字段的编码，从（宽*高）-》（高*宽）
     */
    public byte[] rotate(){
        //获取包含帧尺寸数据的字节范围
        int bpos = pic_width_in_mbs_minus1_pos/8;
        // epos is the last bit of the height code word, and epos2 is the byte that holds it, so
        // par spans every byte the two code words touch. Example: width at bit 60 and end at 90
        // give bpos 7, epos 89, epos2 11 and cnt 5, covering bits 56 to 95, with ofst 4.
        int epos = pic_height_in_map_units_minus1_end_pos-1;
        int epos2 = epos>>3;
        int cnt = epos2-bpos+1;
        byte[] par = new byte[cnt];
        //取出所有截取的字节
        System.arraycopy(data,bpos,par,0,cnt);
        //转换成二进制--方便操作
        int[] binRe = new int[cnt*8];
        // Each byte is unpacked most significant bit first, so binRe index i*8+j matches bit j of
        // byte i.
        for (int i = 0; i < cnt; i++) {
            int[] tmp = toBinary(par[i]&0xFF);
            System.arraycopy(tmp,0,binRe,i*8,tmp.length);
        }
        //宽字段在首字节内的位偏移
        int ofst = pic_width_in_mbs_minus1_pos%8;
        //取出宽的位数
        int[] hPar = new int[pic_height_in_map_units_minus1_pos-pic_width_in_mbs_minus1_pos];
        // hPar receives the bits of the width code word and wPar the bits of the height code word;
        // both are located by their recorded positions relative to ofst.
        System.arraycopy(binRe,ofst,hPar,0,pic_height_in_map_units_minus1_pos-pic_width_in_mbs_minus1_pos);
        //取出高的位数
        int[] wPar = new int[pic_height_in_map_units_minus1_end_pos-pic_height_in_map_units_minus1_pos];
        System.arraycopy(binRe,ofst+(pic_height_in_map_units_minus1_pos-pic_width_in_mbs_minus1_pos),wPar,0,pic_height_in_map_units_minus1_end_pos-pic_height_in_map_units_minus1_pos);

        //把数据块写回bitArray 上，先高后宽，注意顺序一定要对
        System.arraycopy(wPar,0,binRe,ofst,wPar.length);
        // The two code words together keep the same total length, so the bits before ofst and
        // after the height code word stay in place, and the byte length does not change.
        System.arraycopy(hPar,0,binRe,ofst+wPar.length,hPar.length);

        //二进制数据合并回byte数组
        for (int i = 0; i < cnt; i++) {
            // Packs eight bits back into a byte most significant first, the reverse of toBinary.
            int val = 0;
            for (int j = 0; j < 8; j++) {
                if(j>0)val*=2;
                val+=binRe[i*8+j];
            }
            par[i] = (byte)val;
        }
        // The result is a copy of data with only the spanned bytes replaced. data, pos and the
        // parsed fields are left unchanged, so repeated calls return the same bytes.
        byte[] r = data;
        byte[] re = new byte[r.length];
        System.arraycopy(r,0,re,0,r.length);
        System.arraycopy(par,0,re,bpos,cnt);
        return re;//重新组合字节数据
    }

    /**
     * 将0-255的整数转换成8位二进制数组，高位在前
     * @param i 待转换的整数
     * @return 8个元素的二进制数组
     */
    public static int[] toBinary(int i){
        // Fills bits from index 7 downward for the b significant bits of i, and the higher entries
        // stay 0. Example: 5 has b 3 and gives 0,0,0,0,0,1,0,1.
        int b=32-Integer.numberOfLeadingZeros(i);
        int[] bs=new int[8];
        if(i==0)return bs;
        int m,ptr=0;
        while(true){
            // 从最低位开始，由后往前填充
            m=7-ptr;
            bs[m]=i&1;
            i>>>=1;
            ptr++;
            if(i==0||ptr>=b)return bs;
        }
    }
    /*
     * 帧裁剪：按给定的左、右、上、下裁剪值重写sps中的frame_cropping部分，返回新的sps
     */
    public static byte[] cropFrame(byte[] par,int lcl,int lcr,int lct,int lcb){
        // Like the constructor, par must start at the NAL header. The method locates
        // frame_cropping_flag and the end of the VUI by bit position alone; it writes the bytes
        // before the flag, new cropping fields, and then the original bits that follow the old
        // cropping fields.
        ByteArrayOutputStream bitStream = new ByteArrayOutputStream(par.length+2);
        try {
            //跳过nal头、profile_idc、约束标志和level_idc
            int pos = 32;
            pos += uevp(par,pos);//seq_parameter_set_id
            // par[1] is the profile_idc byte that follows the one-byte NAL header.
            if(hasChromaInfo(par[1]&0xFF)){
                int chroma_format_idc = uev(par,pos);
                pos += uevp(par,pos);
                if(chroma_format_idc==3){
                    pos++;//separate_colour_plane_flag
                }
                pos += uevp(par,pos);//bit_depth_luma_minus8
                pos += uevp(par,pos);//bit_depth_chroma_minus8
                pos++;//qpprime_y_zero_transform_bypass_flag
                int seq_scaling_matrix_present_flag = getBit(par,pos);
                pos++;
                if(seq_scaling_matrix_present_flag==1){
                    for (int i = 0; i < ((chroma_format_idc!=3)?8:12); i++) {
                        int seq_scaling_list_present_flag = getBit(par,pos);
                        pos++;
                        if(seq_scaling_list_present_flag==1){
                            pos = skipScalingList(par,pos,i<6?16:64);
                        }
                    }
                }
            }
            pos += uevp(par,pos);//log2_max_frame_num_minus4

            int poc_type = uev(par,pos);
            pos += uevp(par,pos);//直接跳过

            if(poc_type==0){
                pos += uevp(par,pos);//log2_max_pic_order_cnt_lsb_minus4
            }else if(poc_type==1){
                pos++;//delta_pic_order_always_zero_flag
                // se(v) code words have the same zero-prefix layout as ue(v), so uevp measures
                // these signed fields as well.
                pos += uevp(par,pos);//offset_for_non_ref_pic
                pos += uevp(par,pos);//offset_for_top_to_bottom_field
                int num_ref_frames_in_pic_order_cnt_cycle = uev(par,pos);
                pos += uevp(par,pos);

                for (int i = 0; i < num_ref_frames_in_pic_order_cnt_cycle; i++) {
                    pos += uevp(par,pos);//offset_for_ref_frame
                }
            }

            pos += uevp(par,pos);//max_num_ref_frames
            pos++;//gaps_in_frame_num_value_allowed_flag
            pos += uevp(par,pos);//pic_width_in_mbs_minus1
            pos += uevp(par,pos);//pic_height_in_map_units_minus1

            // This flag is kept because it sets the vertical crop unit used when the new offsets
            // are written.
            int frame_mbs_only_flag = getBit(par,pos);
            pos++;//直接跳过
            if(frame_mbs_only_flag==0){
                pos++;//mb_adaptive_frame_field_flag
            }
            pos++;//direct_8x8_inference_flag

            //frame_cropping_flag之前的数据原样写出
            bitStream.write(par,0,pos/8);
            BitStream stream = new BitStream(bitStream,par);
            stream.write(pos-pos%8,pos);

            // The old cropping flag and its offsets are skipped rather than copied; replacement
            // values are written after the VUI walk.
            int frame_cropping_flag = getBit(par,pos);
            pos++;//直接跳过
            if(frame_cropping_flag==1){
                pos += uevp(par,pos);//frame_crop_left_offset
                pos += uevp(par,pos);//frame_crop_right_offset
                pos += uevp(par,pos);//frame_crop_top_offset
                pos += uevp(par,pos);//frame_crop_bottom_offset
            }
            //原裁剪数据之后的位置，后面的数据从这里开始复制
            int bpos = pos;

            // The VUI is walked only to find where the parsed fields end. Nothing is written
            // during the walk, and the bits from bpos on are copied unchanged afterwards.
            int vui_prameters_present_flag = getBit(par,pos);
            pos++;//直接跳过
            if(vui_prameters_present_flag==1){
                int aspect_ratio_info_present_flag = getBit(par,pos);
                pos++;//直接跳过
                if(aspect_ratio_info_present_flag==1){
                    int aspect_ratio_idc = 0;
                    for (int i = 0; i < 8; i++) {
                        // aspect_ratio_idc is built most significant bit first from the next 8
                        // bits without moving pos; pos then advances by 8 in one step.
                        aspect_ratio_idc += getBit(par,pos+i)<<(7-i);
                    }
                    pos += 8;//直接跳过
                    if(aspect_ratio_idc==255){
                        pos += 16;//sar_width
                        pos += 16;//sar_height
                    }
                }
                int overscan_info_present_flag = getBit(par,pos);
                pos++;//直接跳过
                if(overscan_info_present_flag==1){
                    pos++;//overscan_appropriate_flag
                }
                int video_signal_type_present_flag = getBit(par,pos);
                pos++;//直接跳过
                if(video_signal_type_present_flag==1){
                    pos+=3;//video_format
                    pos++;//video_full_range_flag
                    int colour_description_present_flag = getBit(par,pos);
                    pos++;//直接跳过
                    if(colour_description_present_flag==1){
                        pos+=8;//colour_primaries
                        pos+=8;//transfer_characteristics
                        pos+=8;//matrix_coefficients
                    }
                }
                int chroma_loc_info_present_flag = getBit(par,pos);
                pos++;//直接跳过
                if(chroma_loc_info_present_flag==1){
                    pos += uevp(par,pos);//chroma_sample_loc_type_top_field
                    pos += uevp(par,pos);//chroma_sample_loc_type_bottom_field
                }
                int timing_info_present_flag = getBit(par,pos);
                pos++;//直接跳过
                if(timing_info_present_flag==1){
                    pos+=32;//num_units_in_tick
                    pos+=32;//time_scale
                    pos++;//fixed_frame_rate_flag
                }
                int nal_hrd_parameters_present_flag = getBit(par,pos);
                pos++;//直接跳过
                if(nal_hrd_parameters_present_flag==1){
                    // The HRD layout matches the constructor's: cpb_cnt_minus1+1 entries of two
                    // ue(v) values and one flag, then four 5-bit fields, which are skipped as 20
                    // bits.
                    int cpb_cnt_minus1 = uev(par,pos);
                    pos += uevp(par,pos);
                    pos+=4;//bit_rate_scale
                    pos+=4;//cpb_size_scale
                    for (int i = 0; i <= cpb_cnt_minus1; i++) {
                        pos += uevp(par,pos);//bit_rate_value_minus1
                        pos += uevp(par,pos);//cpb_size_value_minus1
                        pos += 1;//cbr_flag
                    }
                    pos+=5;//initial_cpb_removal_delay_length_minus1
                    pos+=5;//cpb_removal_delay_length_minus1
                    pos+=5;//dpb_output_delay_length_minus1
                    pos+=5;//time_offset_length
                }
                int vcl_hrd_parameters_present_flag = getBit(par,pos);
                pos++;//直接跳过
                if(vcl_hrd_parameters_present_flag==1){
                    int cpb_cnt_minus1 = uev(par,pos);
                    pos += uevp(par,pos);
                    pos+=4;//bit_rate_scale
                    pos+=4;//cpb_size_scale
                    for (int i = 0; i <= cpb_cnt_minus1; i++) {
                        pos += uevp(par,pos);//bit_rate_value_minus1
                        pos += uevp(par,pos);//cpb_size_value_minus1
                        pos += 1;//cbr_flag
                    }
                    pos+=5;//initial_cpb_removal_delay_length_minus1
                    pos+=5;//cpb_removal_delay_length_minus1
                    pos+=5;//dpb_output_delay_length_minus1
                    pos+=5;//time_offset_length
                }
                /*
                 if( nal_hrd_parameters_present_flag | | vcl_hrd_parameters_present_flag )
                 low_delay_hrd_flag 0 u(1)
                 */
                if(nal_hrd_parameters_present_flag==1||vcl_hrd_parameters_present_flag==1){
                    pos+=1;//low_delay_hrd_flag
                }
                pos+=1;//pic_struct_present_flag
                int bitstream_restriction_flag = getBit(par,pos);
                pos+=1;//直接跳过
                if(bitstream_restriction_flag==1){
                    pos+=1;//motion_vectors_over_pic_boundaries_flag
                    pos+=uevp(par,pos);//max_bytes_per_pic_denom
                    pos+=uevp(par,pos);//max_bits_per_mb_denom
                    pos+=uevp(par,pos);//log2_max_mv_length_horizontal
                    pos+=uevp(par,pos);//log2_max_mv_length_vertical
                    pos+=uevp(par,pos);//max_num_reorder_frames
                    pos+=uevp(par,pos);//max_dec_frame_buffering
                }
            }

            // All-zero offsets write only a 0 flag. Otherwise the flag is 1, followed by four
            // ue(v) offsets in crop units, and integer division drops odd remainders. Example: lcb
            // 8 with frame_mbs_only_flag 1 gives 4, written as 00101; lcl 3 gives 1.
            if(lcl==0&&lcb==0&&lct==0&&lcr==0){
                stream.writeBit(0);
            }else{
                //裁剪值一定是2的倍数
                stream.writeBit(1);
                //frame_crop_left_offset
                stream.writeUev(lcl/2);
                //frame_crop_right_offset
                stream.writeUev(lcr/2);
                //frame_crop_top_offset (the vertical unit is 4 for field-coded streams)
                stream.writeUev(lct/(frame_mbs_only_flag==1?2:4));
                //frame_crop_bottom_offset
                stream.writeUev(lcb/(frame_mbs_only_flag==1?2:4));
            }

            // Copies from the start of the VUI flag through the bit at pos, one past the parsed
            // fields, which in the RBSP syntax is the stop bit. The end is capped at the total bit
            // count of par.
            stream.write(bpos,(par.length*8)<(pos+1)?par.length*8:(pos+1));
            // close pads the last partial byte with zero bits, so the output always ends on a byte
            // boundary.
            stream.close();
            bitStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitStream.toByteArray();
    }

    /**
     * Collects bits in buf and emits one byte to out every eighth bit. Copied bits are read from
     * data by absolute index, while pos counts the bits written.
     */
    static class BitStream{
        private int pos;
        private int[] buf;
        private ByteArrayOutputStream out;
        private byte[] data;


        BitStream(ByteArrayOutputStream out,byte[] data){
            this.out = out;
            this.data = data;
            this.buf = new int[8];
        }
        /**
         * Copies the half-open bit range [st, edt) of data; an empty range writes nothing.
         */
        void write(int st,int edt){
            if(st==edt)return ;
            int v;
            int k;
            for (int i = st; i < edt; ++i) {
                k = pos%8;
                v = getBit(data,i);
                buf[k] = v;
                pos++;
                if(k==7){
                    flush();
                }
            }
        }
        /**
         * Accepts a whole int array through varargs, which is how writeUev passes an encoded code
         * word.
         */
        void writeBit(int...bits){
            int k;
            for (int i = 0; i < bits.length; ++i) {
                k = pos%8;
                buf[k] = bits[i];
                pos++;
                if(k==7){
                    flush();
                }
            }
        }
        void writeUev(int num) {
            writeBit(getUev(num));
        }

        /**
         * 每满8位，将缓存区写入输出流，清除所有位
         */
        private void flush(){
            // Packs buf most significant first and clears it, so a later partial byte is padded
            // with zeros.
            int vl = 0;
            for (int i = 0; i < 8; i++) {
                vl += buf[i]<<(7-i);
                buf[i] = 0;
            }
            out.write(vl);
        }
        void close(){
            // When pos is a multiple of 8, every byte has already been flushed, so nothing is
            // written.
            if(pos%8==0)return;
            flush();
        }
    }

    //ue(v)编码所占的位数
    private static int uevp(byte[] par,int pos) {
        // A ue(v) code word with z leading zeros is 2z+1 bits long. Example: 00111 has z 2 and a
        // length of 5. The cursor is not moved.
        int num = 0;
        while (getBit(par,pos+num)==0){
            num++;
        }
        num = num*2+1;
        return num;
    }

    //从pos位置解码一个ue(v)值
    private static int uev(byte[] par,int pos){
        // Decodes like ev without a shared cursor: the terminating 1 sits at pos+num, and the
        // value bits follow it at pos+num+1+i.
        int num = 0;
        while (getBit(par,pos+num)==0){
            num++;
        }
        int n = 1;
        for (int i = 0; i < num; i++) {
            n = n*2 + getBit(par,pos+num+1+i);
        }
        n--;
        return n;
    }

    private static int getBit(byte[] par,int pos){
        // Reads the bit at pos with the same most significant first rule as the instance getBit,
        // but never advances a cursor.
        int bit = 0;
        int p = pos/8;
        int m = pos%8;
        bit = (par[p]&(1<<(7-m)))==0?0:1;
        return bit;
    }
}
