package com.bravefen.algorithm.sleep;

/**
 * Moving-average helpers for sleep intensity data.
 */
@SuppressWarnings({"UnnecessaryLocalVariable", "PointlessArithmeticExpression"})
class Filters {

	//
	//   [이동 평균 필터] windowAverageInt ( int[] listData, int windowSize, int index )
	//
	//   입력 파라미터 정의 : listData - 이동 평균을 구할 데이터 배열
	//                       windowSize - 이동 평균 필터 길이
	//						 index - 해당 index 부터 windowSize 만큼 평균을 구함
	//
	//
	private int windowAverageInt (int[] listData, int windowSize, int index) {

		// Integer division truncates, e.g. values 1,2,2 with window 3 give 1.
		int sum = 0, average;
		int j;

		// Caller must keep index+windowSize within the array and windowSize above zero.
		for (j = index; j < windowSize+index; j++)
			sum += listData[j];
		average = sum / windowSize;

		return  average;

	}


	//
	//   [이동 평균 필터] windowAverageDouble ( int[] listData, int windowSize, int index )
	//
	//   입력 파라미터 정의 : listData - 이동 평균을 구할 데이터 배열
	//                       windowSize - 이동 평균 필터 길이
	//						 index - 해당 index 부터 windowSize 만큼 평균을 구함
	//
	//
	private double windowAverageDouble (int[] listData, int windowSize, int index) {

		double sum = 0, average;
		int j;

		for (j = index; j < windowSize+index; j++)
			sum += listData[j];
		average = sum / windowSize;

		return  average;

	}



	//
	//   이동 평균 필터 ( 메인 함수 )
	//
	//   입력 파라미터 정의 : listData - 이동 평균을 구할 데이터 배열
	//                       windowSize - 이동 평균 필터 길이
	//
	public int[] movingAverageFilter(int[] listData, int windowSize) {

		int[] filteredData = new int[listData.length];
		int listLength =listData.length;
		int index;

		// 배열 앞부분 처리
		for ( index = 0; index < windowSize && index < listLength; index++ ) {
			// The first entries average a growing prefix: index 2 averages elements 0..2.
			filteredData[index] = windowAverageInt(listData, index+1, 0);
		}

		// 배열 중간 부분 처리
		for ( ; index < listLength; index++) {
			// The window keeps its full length to the end of the array. Starting at
			// index-windowSize+1, it ends on the current element.
			filteredData[index] = windowAverageInt(listData, windowSize , index-windowSize+1);
		}

		return filteredData;
	}

	//
	//   이동 평균 필터 ( 메인 함수 )
	//
	//   입력 파라미터 정의 : listData - 이동 평균을 구할 데이터 배열
	//                       windowSize - 이동 평균 필터 길이
	//
	public double[] movingAverageFilter_f(int[] listData, int windowSize) {

		double[] filteredData = new double[listData.length];
		int listLength =listData.length;
		int index;

		// 배열 앞부분 처리
		for ( index = 0; index < windowSize && index < listLength; index++ ) {
			// Same growing-prefix warm-up as the int version, but without truncation.
			filteredData[index] = windowAverageDouble(listData, index+1, 0);
		}

		// 배열 중간 부분 처리
		for ( ; index < listLength; index++) {
			// Here the window ends on the current element, e.g. window 3 at index 5 averages 3..5.
			filteredData[index] = windowAverageDouble(listData, windowSize , index-windowSize+1);
		}

		return filteredData;
	}

}
